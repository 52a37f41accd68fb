package com.zennovex.zyon

/**
 * Passes true to updateSpecialCountsStatic; the category load passes false.
 */
internal fun migrateFavoritesSetLoading(activity: SeriesActivity) {
    activity.updateSpecialCountsStatic(true)
}
