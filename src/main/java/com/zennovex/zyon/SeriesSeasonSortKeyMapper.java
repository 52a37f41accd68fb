/*
 * Untyped Function1 that hands each episode to SeriesInfoActivity.getSeasonSortKey and returns the
 * key as an Object.
 */
package com.zennovex.zyon;

import com.zennovex.zyon.models.SeriesEpisode;

import kotlin.jvm.functions.Function1;

public final class SeriesSeasonSortKeyMapper implements Function1 {

  public SeriesSeasonSortKeyMapper() {}

  @Override
  public final Object invoke(Object p0) {
    // Maps each SeriesEpisode to its season sort key; other types throw ClassCastException.
    return SeriesInfoActivity.getSeasonSortKey((SeriesEpisode) p0);
  }

  /**
   * The argument is ignored; this builds the same mapper as the no-argument constructor.
   */
  public SeriesSeasonSortKeyMapper(int unused) {}
}
