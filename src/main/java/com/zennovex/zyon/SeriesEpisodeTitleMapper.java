package com.zennovex.zyon;

import com.zennovex.zyon.models.SeriesEpisode;

import kotlin.jvm.functions.Function1;

public final class SeriesEpisodeTitleMapper implements Function1 {

  public SeriesEpisodeTitleMapper() {}

  @Override
  public final Object invoke(Object p0) {
    // Returns the episode sort key, not a title; non-SeriesEpisode input throws
    // ClassCastException.
    return SeriesInfoActivity.getEpisodeSortKey((SeriesEpisode) p0);
  }

  public SeriesEpisodeTitleMapper(int unused) {}
}
