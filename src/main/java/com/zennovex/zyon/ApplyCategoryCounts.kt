package com.zennovex.zyon

internal suspend fun VodActivity.applyCategoryCounts(
    counts: Map<String, Int>,
    allCount: Int,
) {
    detailsCache.clear()
    detailsCache.putAll(counts)
    // Set after putAll, so allCount overrides any "all" key in counts.
    detailsCache["all"] = allCount
    showCategories(animate = false)
    categoryAdapter.notifyDataSetChanged()
}
