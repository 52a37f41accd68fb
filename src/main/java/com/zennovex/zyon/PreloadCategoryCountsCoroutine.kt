package com.zennovex.zyon

import kotlinx.coroutines.CoroutineScope

private class PreloadCategoryCountsCoroutine(
    private val activity: SeriesActivity,
    private val counts: Map<String, Int>,
    private val allCount: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Clear first so categories missing from counts drop out; "all" is written last,
        // overriding any "all" key in counts.
        SeriesActivity.getCategoryCounts(activity).clear()
        SeriesActivity.getCategoryCounts(activity).putAll(counts)
        SeriesActivity.getCategoryCounts(activity)["all"] = allCount
        SeriesActivity.updateSpecialCountsStatic(activity, false)
        activity.categoryAdapter.notifyDataSetChanged()
    }
}
