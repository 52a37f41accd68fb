/*
 * Enum of three values; getEntries returns a Kotlin EnumEntries list, built once from values(), in
 * declaration order.
 */
package com.zennovex.zyon;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthResult {

  SUCCESS,
  NO_CREDENTIALS,
  CACHE_FALLBACK;

  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<AuthResult> getEntries() {
    return ENTRIES;
  }
}
