package com.zennovex.zyon

internal suspend fun CategoryCountSaver(activity: LiveActivity, s: String, i: Int) {
    // The count is stored before the loading mark is dropped, so the redraw below shows it.
    getCategoryCounts(activity)[s] = i
    getLoadingCategories(activity).remove(s)
    getCategoryAdapter(activity)!!.notifyDataSetChanged()
}
