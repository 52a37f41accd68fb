package com.zennovex.zyon

import com.zennovex.zyon.models.SeriesStream
import kotlinx.coroutines.CoroutineScope

private class UpdateSpecialCountsCoroutine(
    private val activity: SeriesActivity,
    private val favorites: List<SeriesStream>,
    private val recent: List<SeriesStream>,
    private val refresh: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only the favorites and recent entries change; the adapter redraws only when refresh is
        // true.
        SeriesActivity.getCategoryCounts(activity)["favorites"] = favorites.size
        SeriesActivity.getCategoryCounts(activity)["recent"] = recent.size
        if (refresh) {
            activity.categoryAdapter.notifyDataSetChanged()
        }
    }
}
