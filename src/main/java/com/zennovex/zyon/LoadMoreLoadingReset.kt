/*
 * Clears the load-more flag by calling setLoadingMore(false), and does nothing else.
 */
package com.zennovex.zyon

internal fun VodActivity.loadMoreLoadingReset() {
    setLoadingMore(false)
}
