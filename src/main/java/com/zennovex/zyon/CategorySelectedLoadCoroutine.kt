package com.zennovex.zyon

import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.SeriesStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun categorySelectedLoad(
    activity: SeriesActivity,
    categoryId: String,
    category: Category
) {
    // Held in a Ref so the finally block on Main sees the branch's value; it stays null without an
    // auth, which skips caching.
    val username = Ref.ObjectRef<String>()

    try {
        var series: List<SeriesStream> = emptyList()

        when (categoryId) {
            "all" -> {
                val auth = activity.databaseHelper.getLastSelectedAuth()
                if (auth != null) {
                    username.element = auth.username
                    activity.totalCount = activity.countSeriesForCategory(auth.username, "all")
                    val page = activity.fetchSeriesPageStatic(auth.username, 0, activity.pageSize)
                    series = page.first
                    // Offset comes from the page result, not series.size, so it may differ from
                    // loadedCount.
                    activity.rawOffset = page.second.toInt()
                    activity.loadedCount = series.size
                } else {
                    activity.totalCount = 0
                    activity.loadedCount = 0
                    activity.rawOffset = 0
                }
            }
            "recent" -> {
                // Recent and favorites load in one go, so total, loaded and offset all equal the
                // list size.
                series = activity.loadRecentSeriesAsync()
                activity.totalCount = series.size
                activity.loadedCount = series.size
                activity.rawOffset = activity.loadedCount
                username.element = activity.getCurrentUsernameStatic()
            }
            "favorites" -> {
                series = activity.loadFavoriteSeriesAsync()
                activity.totalCount = series.size
                activity.loadedCount = series.size
                activity.rawOffset = activity.loadedCount
                username.element = activity.getCurrentUsernameStatic()
            }
            else -> {
                val auth = activity.databaseHelper.getLastSelectedAuth()
                if (auth != null) {
                    username.element = auth.username
                    val total = activity.countSeriesForCategory(auth.username, categoryId)
                    activity.totalCount = total
                    // Takes the first 100 rows only; with 250 in the category, totalCount is 250
                    // and loadedCount 100.
                    series = activity.databaseHelper.getSeriesItemsByCategory(
                        auth.username,
                        categoryId,
                        100,
                        0
                    )
                    activity.loadedCount = series.size
                    activity.rawOffset = activity.loadedCount
                    activity.categoryCounts[categoryId] = total
                } else {
                    activity.totalCount = 0
                    activity.loadedCount = 0
                    activity.rawOffset = 0
                }
            }
        }

        withContext(Dispatchers.Main) {
            try {
                // Results apply only if the user has not switched category meanwhile; the spinner
                // and cache still update.
                if (activity.selectedCategoryId == categoryId) {
                    try {
                        activity.filteredSeries = series

                        when (categoryId) {
                            "all" -> activity.categoryCounts["all"] = activity.totalCount
                            "recent", "favorites" -> activity.updateSpecialCountsStatic(false)
                            else -> activity.categoryCounts[categoryId] = activity.totalCount
                        }

                        activity.filteredSeries = series
                        activity.filteredSeries = activity.sortSeriesStatic(activity.filteredSeries)
                        activity.seriesAdapter.setSeries(activity.filteredSeries)
                        activity.recyclerSeries.scrollToPosition(0)

                        if (activity.filteredSeries.isNotEmpty()) {
                            val first = activity.filteredSeries[0]
                            activity.seriesAdapter.setSelectedPosition(0)
                            activity.showSeriesDetailsStatic(first)
                        } else {
                            // An empty list leaves no row selected.
                            activity.seriesAdapter.setSelectedPosition(-1)
                        }
                    } catch (e: Exception) {
                        // A failed UI update still runs the cleanup below
                    }
                }
            } finally {
                activity.setLoadingVisibleStatic(false)
                // The cache is written only when a username was found; it copies the lists with
                // toList().
                if (!username.element.isNullOrEmpty()) {
                    activity.setCachedData(
                        SeriesActivity.DataCache(
                            username = username.element,
                            categories = activity.categories.toList(),
                            selectedCategoryId = activity.selectedCategoryId,
                            filteredSeries = activity.filteredSeries.toList(),
                            loadedCount = activity.loadedCount,
                            rawOffset = activity.rawOffset,
                            totalCount = activity.totalCount,
                            selectedPosition = activity.seriesAdapter.getSelectedPosition()
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // A failure before reaching Main still hides the loading indicator.
        withContext(Dispatchers.Main) {
            activity.setLoadingVisibleStatic(false)
        }
    }
}
