/*
 * Kotlin function: invoke casts its argument to Boolean and returns
 * SeriesVideoPlayerActivity.onBufferingChanged's result.
 */
package com.zennovex.zyon;

import kotlin.jvm.functions.Function1;

public final class SeriesBooleanMapper implements Function1 {

  public SeriesBooleanMapper() {}

  @Override
  public final Object invoke(Object p0) {
    return SeriesVideoPlayerActivity.onBufferingChanged((Boolean) p0);
  }

  public SeriesBooleanMapper(int unused) {}
}
