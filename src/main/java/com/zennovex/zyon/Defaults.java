/*
 * Holds one shared int constant, DEFAULT_FLAG, set to zero.
 */
package com.zennovex.zyon;

public class Defaults {

  public static final int DEFAULT_FLAG = 0;

}
