package com.zennovex.zyon

private fun updateSeriesUi(activity: SeriesActivity) {
    try {
        // Sorted before caching so the saved list matches the displayed order.
        activity.filteredSeries = activity.sortSeries(activity.filteredSeries)
        activity.seriesAdapter.setSeries(activity.filteredSeries)
        // Atualizar estado de cache após mudança na lista
        activity.cachedData = activity.cachedData?.copy(
            categoryList = activity.categories.toList(),
            selectedId = activity.selectedCategoryId,
            seriesList = activity.filteredSeries.toList(),
            loadedCount = activity.loadedCount,
            offset = activity.rawOffset,
            totalItems = activity.totalCount,
            position = activity.seriesAdapter.getSelectedPosition(),
            timestamp = System.currentTimeMillis()
        )
        android.util.Log.d("SeriesActivity", "🔄 UI atualizada. Total: ${activity.filteredSeries.size}")
    } catch (e: Exception) {
        android.util.Log.e("SeriesActivity", "Erro ao atualizar UI com mais séries: ${e.message}")
    } finally {
        // Reset even when an exception is caught above.
        activity.loadingFlag = false
    }
}
