/*
 * Declares nine action constants; getEntries exposes them as a single EnumEntries list created
 * together with the class.
 */
package com.zennovex.zyon;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ActionType {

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
  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<ActionType> getEntries() {
    // Hands out the same instance on every call, unlike values(), which allocates a new array each
    // time.
    return ENTRIES;
  }
}
