/*
 * Untyped Function1 that forwards each episode to SeriesInfoActivity.getEpisodeSortKey; it holds
 * no state, so one instance can be shared.
 */
package com.zennovex.zyon;

import com.zennovex.zyon.models.SeriesEpisode;

import kotlin.jvm.functions.Function1;

public final class SeriesEpisodeSortKeyMapper implements Function1 {

  public SeriesEpisodeSortKeyMapper() {}

  @Override
  public final Object invoke(Object p0) {
    // Non-SeriesEpisode input throws ClassCastException.
    return SeriesInfoActivity.getEpisodeSortKey((SeriesEpisode) p0);
  }

  /**
   * The int is ignored; this builds the same stateless mapper.
   */
  public SeriesEpisodeSortKeyMapper(int unused) {}
}
