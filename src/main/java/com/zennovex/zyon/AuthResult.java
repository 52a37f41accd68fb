package com.zennovex.zyon;

import pa.l_2;

public enum AuthResult {

  SUCCESS,
  NO_CREDENTIALS,
  CACHE_FALLBACK;

  /**
   * Captured once at class load, in declaration order.
   */
  private static final U8.a_2 ENTRIES = U8.c_2.c(values());

  @l_2
  public static U8.a_2<AuthResult> getEntries() {
    return ENTRIES;
  }
}
