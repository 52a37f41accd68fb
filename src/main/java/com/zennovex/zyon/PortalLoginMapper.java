package com.zennovex.zyon;

import com.zennovex.zyon.models.Portal;

import f9.l_2;

public final class PortalLoginMapper implements l_2 {

  public PortalLoginMapper() {}

  @Override
  public final Object e(Object p0) {
    // Non-Portal arguments throw ClassCastException; a null passes the cast unchanged.
    return LoginActivity.portalDisplayName((Portal) p0);
  }

  public PortalLoginMapper(int unused) {}
}
