package com.zennovex.zyon;

import f9.l_2;

public final class SeriesBooleanMapper implements l_2 {

  public SeriesBooleanMapper() {}

  @Override
  public final Object e(Object p0) {
    // Any non-Boolean argument fails this cast with ClassCastException.
    return SeriesVideoPlayerActivity.onBooleanResult((Boolean) p0);
  }

  public SeriesBooleanMapper(int unused) {}
}
