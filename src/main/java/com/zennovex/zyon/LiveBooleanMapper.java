/*
 * Kotlin function: invoke casts its argument to Boolean and returns
 * LiveActivity.onBufferingChanged's result.
 */
package com.zennovex.zyon;

import kotlin.jvm.functions.Function1;

public final class LiveBooleanMapper implements Function1 {

  public LiveBooleanMapper() {}

  @Override
  public final Object invoke(Object p0) {
    return LiveActivity.onBufferingChanged((Boolean) p0);
  }

  public LiveBooleanMapper(int unused) {}
}
