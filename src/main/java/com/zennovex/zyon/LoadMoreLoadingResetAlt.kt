package com.zennovex.zyon

internal fun VodActivity.loadMoreLoadingResetAlt() {
    // Same reset as loadMoreLoadingReset; nothing else in the UI changes.
    setLoadingMore(false)
}
