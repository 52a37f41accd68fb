package com.zennovex.zyon

/**
 * Stores a category's count, clears its loading mark, and redraws the adapter.
 */
internal suspend fun CategoryCountSaver(activity: LiveActivity, categoryId: String, count: Int) {
    getCategoryCounts(activity)[categoryId] = count
    getLoadingCategories(activity).remove(categoryId)
    getCategoryAdapter(activity)!!.notifyDataSetChanged()
}
