package com.zennovex.zyon

/**
 * Sets isLoading to false; calling it again changes nothing.
 */
internal fun loadMoreSeriesClearLoading(activity: SeriesActivity) {
    activity.isLoading = false
}
