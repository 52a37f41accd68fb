package com.zennovex.zyon

import androidx.recyclerview.widget.RecyclerView

/**
 * Restores a cached snapshot. Counts are not restored; they are rebuilt from defaults afterwards.
 */
private fun applyLoadedData(activity: SeriesActivity, data: SeriesActivity.DataCache) {
    activity.categories = data.categoryList
    // Allowed ids are all non-special categories; null ids are dropped.
    if (activity.isNovelasFilter) {
        activity.allowedCategoryIds = activity.categories
            .filterNot { it.categoryId in listOf("all", "favorites", "recent") }
            .mapNotNull { it.categoryId }
            .toSet()
    }
    activity.categoryAdapter.updateCategories(activity.categories, false)
    activity.selectedCategoryId = data.selectedId
    activity.filteredSeries = data.seriesList

    activity.loadedCount = data.loadedCount
    activity.rawOffset = data.offset
    activity.totalCount = data.totalItems
    activity.categoryCounts.clear()
    activity.updateSpecialCounts(false)

    // Falls back to "all", then the first category. An empty list selects nothing.
    val defaultSelection = activity.categories.firstOrNull { it.categoryId == "all" }?.categoryId
        ?: activity.categories.firstOrNull()?.categoryId
    val selectionToApply = activity.selectedCategoryId ?: defaultSelection
    if (!selectionToApply.isNullOrEmpty()) {
        activity.categoryAdapter.setSelectedCategory(selectionToApply)
    }

    activity.filteredSeries = activity.sortSeries(activity.filteredSeries)
    activity.seriesAdapter.setSeries(activity.filteredSeries)
    // An out-of-range saved position, e.g. 12 in a 10-item list, clears the selection.
    if (data.position in activity.filteredSeries.indices) {
        activity.recyclerSeries.O1(data.position)
        activity.seriesAdapter.setSelectedPosition(data.position)
        activity.showSeriesDetails(activity.filteredSeries[data.position])
    } else {
        activity.seriesAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
    }
    activity.setLoadingVisible(false)

    activity.preloadCategoryCountsDefaults()
}
