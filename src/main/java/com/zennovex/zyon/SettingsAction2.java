package com.zennovex.zyon;

import pa.l_2;

public enum SettingsAction2 {

  VPN_TOGGLE,
  SPEED_TEST,
  CLEAR_CHANNEL_HISTORY,
  CLEAR_MOVIE_HISTORY,
  CLEAR_SERIES_HISTORY,
  CHANGE_PARENTAL_PASSWORD,
  ORDER_CHANNELS,
  ORDER_MOVIES,
  ORDER_SERIES;

  /**
   * Built once from values(), so entry order follows the declaration order above.
   */
  private static final U8.a_2 ENTRIES = U8.c_2.c(values());

  @l_2
  public static U8.a_2<SettingsAction2> getEntries() {
    return ENTRIES;
  }
}
