package com.zennovex.zyon

import com.zennovex.zyon.models.Category
import com.zennovex.zyon.utils.launchGuarded
import kotlinx.coroutines.Dispatchers

/**
 * Clears series and counts before a new category is selected.
 */
private fun loadCategories(activity: SeriesActivity, categories: List<Category>) {
    activity.categories = categories
    activity.allSeries = emptyList()
    activity.categoryCounts.clear()
    activity.updateSpecialCounts(false)
    activity.categoryAdapter.updateCategories(activity.categories, false)
    activity.clearSeriesList()
    activity.setLoadingVisible(false)

    activity.preloadCategoryCountsDefaults()

    // Selecionar automaticamente uma categoria inicial
    activity.launchGuarded("SeriesActivity", Dispatchers.IO) {
        findFirstContentCategory(activity)
    }
}
