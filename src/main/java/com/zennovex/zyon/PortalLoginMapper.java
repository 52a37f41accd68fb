/*
 * Kotlin function that casts its argument to Portal and returns LoginActivity.portalDisplayName's
 * result for it.
 */
package com.zennovex.zyon;

import com.zennovex.zyon.models.Portal;

import kotlin.jvm.functions.Function1;

public final class PortalLoginMapper implements Function1 {

  public PortalLoginMapper() {}

  @Override
  public final Object invoke(Object p0) {
    return LoginActivity.portalDisplayName((Portal) p0);
  }

  public PortalLoginMapper(int unused) {}
}
