package com.zennovex.zyon;

import com.zennovex.zyon.models.SeriesEpisode;

import f9.l_2;

public final class SeriesEpisodeTitleMapper implements l_2 {

  public SeriesEpisodeTitleMapper() {}

  @Override
  public final Object e(Object p0) {
    // Returns the episode sort key, not a title; non-SeriesEpisode input throws
    // ClassCastException.
    return SeriesInfoActivity.getEpisodeSortKey((SeriesEpisode) p0);
  }

  public SeriesEpisodeTitleMapper(int unused) {}
}
