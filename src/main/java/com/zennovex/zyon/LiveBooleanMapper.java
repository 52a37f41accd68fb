package com.zennovex.zyon;

import f9.l_2;

public final class LiveBooleanMapper implements l_2 {

  public LiveBooleanMapper() {}

  @Override
  public final Object e(Object p0) {
    // A non-Boolean argument throws ClassCastException here, before LiveActivity is reached.
    return LiveActivity.onBooleanResult((Boolean) p0);
  }

  public LiveBooleanMapper(int unused) {}
}
