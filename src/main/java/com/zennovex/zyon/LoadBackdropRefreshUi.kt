package com.zennovex.zyon

internal fun VodActivity.loadBackdropRefreshUi() {
    // Both detail animations run on every call, animateBackdropIn first.
    animateBackdropIn()
    animateDetailsIn()
}
