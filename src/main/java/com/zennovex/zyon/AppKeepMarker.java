package com.zennovex.zyon;

/**
 * Has no members; anything this class contributes comes from its annotation.
 */
@R2.e_2
public class AppKeepMarker {
}
