package com.zennovex.zyon

import com.zennovex.zyon.models.Category

/**
 * Thin wrapper that delegates to the activity's own selectCategory.
 */
private fun selectCategory(activity: SeriesActivity, category: Category) {
    activity.selectCategory(category)
}
