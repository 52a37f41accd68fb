package com.zennovex.zyon

/**
 * Clears isLoading on the activity; repeated calls leave the same state.
 */
internal fun loadMoreSeriesResetLoading(activity: SeriesActivity) {
    activity.isLoading = false
}
