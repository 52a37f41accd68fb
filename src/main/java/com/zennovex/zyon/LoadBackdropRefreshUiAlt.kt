package com.zennovex.zyon

internal fun VodActivity.loadBackdropRefreshUiAlt() {
    // Same sequence as loadBackdropRefreshUi: animateDetailsInView, then animateDetailsIn.
    animateDetailsInView()
    animateDetailsIn()
}
