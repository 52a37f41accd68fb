package com.zennovex.zyon

internal fun VodActivity.loadMoreLoadingResetAltTwo() {
    // Clears only the loading-more flag; no list or adapter refresh happens.
    setLoadingMore(false)
}
