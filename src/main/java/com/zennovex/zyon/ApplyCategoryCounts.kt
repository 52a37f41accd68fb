/*
 * Replaces the category counts, with allCount overriding any "all" key, then redraws the
 * categories unanimated.
 */
package com.zennovex.zyon

internal suspend fun VodActivity.applyCategoryCounts(
    counts: Map<String, Int>,
    allCount: Int,
) {
    categoryCounts.clear()
    categoryCounts.putAll(counts)
    categoryCounts["all"] = allCount
    showCategories(animate = false)
    categoryAdapter.notifyDataSetChanged()
}
