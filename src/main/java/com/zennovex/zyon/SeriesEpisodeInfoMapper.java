package com.zennovex.zyon;

import com.zennovex.zyon.models.SeriesEpisode;

import f9.l_2;

public final class SeriesEpisodeInfoMapper implements l_2 {

  public SeriesEpisodeInfoMapper() {}

  @Override
  public final Object e(Object p0) {
    // Maps each SeriesEpisode to its season sort key; other types throw ClassCastException.
    return SeriesInfoActivity.getSeasonSortKey((SeriesEpisode) p0);
  }

  public SeriesEpisodeInfoMapper(int unused) {}
}
