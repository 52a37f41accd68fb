/*
 * Puts loaded streams and counts on the activity and clears the visible streams. It then refreshes
 * the adapter and restores the initial selection.
 */
package com.zennovex.zyon

import com.zennovex.zyon.models.LiveStream

internal suspend fun StreamCountUpdater(streams: List<LiveStream>, activity: LiveActivity, counts: Map<String, Int>, totalLive: Int) {
    // In sports mode only the filtered streams are kept.
    val allStreams = if (isFilterSportsStatic(activity)) filterStreamsStatic(activity, streams) else streams
    setAllStreams(activity, allStreams.toMutableList())
    setVisibleStreams(activity, emptyList())
    getCategoryCounts(activity).clear()
    getCategoryCounts(activity).putAll(counts)
    // Written after putAll, so this total replaces any "all" entry in counts.
    getCategoryCounts(activity)["all"] = totalLive
    pruneCategoryCountsStatic(activity)
    updateCategoryCounts(activity, false)
    getCategoryAdapter(activity)!!.notifyDataSetChanged()
    restoreInitialSelectionStatic(activity)
}
