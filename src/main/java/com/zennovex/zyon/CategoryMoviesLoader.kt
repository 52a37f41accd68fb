/*
 * Loads the first batch of movies for one category and hands it to the activity for display.
 * Favorites and recent come from their own stores in full. "all" and regular categories first
 * count their items, then read one page from the database for the last selected account. Hidden
 * streams are then filtered out unless the category itself is hidden. Counters on the activity
 * record the total and loaded numbers for lazy loading. If any exception occurs, the loading
 * indicator is hidden and nothing is displayed.
 */
package com.zennovex.zyon

import android.util.Log
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.VodStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CategoryMoviesLoader(
    private val category: Category,
    private val activity: VodActivity
) {
    suspend operator fun invoke() {
        // The loading state is shown through withContext(Main) so it runs on the main thread
        // whichever dispatcher invokes this loader.
        withContext(Dispatchers.Main) {
            VodActivity.showLoading(activity)
        }
        var storedMovies: List<VodStream> = emptyList()
        try {
            // Favorites and recent are loaded as a whole set, so total and loaded counts are both
            // set to its size. For example, 7 favorites give 7 of 7.
            when (category.categoryId) {
                "favorites" -> {
                    storedMovies = VodActivity.loadFavoriteMovies(activity)
                    VodActivity.setTotalCount(activity, storedMovies.size)
                    VodActivity.setLoadedCount(activity, storedMovies.size)
                    Log.d(
                        "VodActivity",
                        "Favoritos carregados de forma isolada: ${storedMovies.size} itens"
                    )
                }

                "recent" -> {
                    storedMovies = VodActivity.loadRecentMovies(activity)
                    VodActivity.setTotalCount(activity, storedMovies.size)
                    VodActivity.setLoadedCount(activity, storedMovies.size)
                    Log.d(
                        "VodActivity",
                        "Recentes carregados de forma isolada: ${storedMovies.size} itens"
                    )
                }

                "all" -> {
                    val lastAuth = VodActivity.getDatabaseHelper(activity).getLastSelectedAuth()
                    // Without a selected account there is nothing to query, so the list stays
                    // empty and both counters are set to zero.
                    if (lastAuth != null) {
                        val totalCount =
                            VodActivity.countCategoryItems(activity, lastAuth.username, "all")
                        VodActivity.setTotalCount(activity, totalCount)
                        // Only the first page is read, from offset 0 with the activity's page
                        // size. So loadedCount can be below totalCount, for example 50 of 1200.
                        val movies = VodActivity.getDatabaseHelper(activity).getVodStreams(
                            username = lastAuth.username,
                            limit = VodActivity.getPageSizeValue(activity),
                            offset = 0
                        )
                        VodActivity.setLoadedCount(activity, movies.size)
                        storedMovies = movies
                        Log.d(
                            "VodActivity",
                            "? LAZY LOADING (Todos): Carregados ${movies.size} de ${VodActivity.getTotalCount(activity)} VODs"
                        )
                    } else {
                        storedMovies = emptyList()
                        VodActivity.setTotalCount(activity, 0)
                        VodActivity.setLoadedCount(activity, 0)
                    }
                }

                else -> {
                    val lastAuth = VodActivity.getDatabaseHelper(activity).getLastSelectedAuth()
                    if (lastAuth != null) {
                        val totalCount = VodActivity.countCategoryItems(
                            activity = activity,
                            username = lastAuth.username,
                            categoryId = category.categoryId
                        )
                        VodActivity.setTotalCount(activity, totalCount)
                        // Regular categories use a fixed limit of 100 rather than the page size. A
                        // category of 340 items therefore ends with loadedCount 100 and totalCount
                        // 340.
                        val movies = VodActivity.getDatabaseHelper(activity).loadVodStreams(
                            username = lastAuth.username,
                            categoryId = category.categoryId,
                            limit = 100,
                            offset = 0
                        )
                        storedMovies = movies
                        VodActivity.setLoadedCount(activity, movies.size)
                        // Only this branch caches its total in the shared per-category counts map,
                        // keyed by category id.
                        VodActivity.getCategoryCounts(activity).put(category.categoryId, totalCount)
                        Log.d(
                            "VodActivity",
                            "? LAZY LOADING: Carregados ${movies.size} de $totalCount VODs (primeira p\ufffdgina)"
                        )
                    } else {
                        storedMovies = emptyList()
                        VodActivity.setTotalCount(activity, 0)
                        VodActivity.setLoadedCount(activity, 0)
                    }
                }
            }
            // Hidden streams are removed only when isHiddenCategory is false.
            if (!VodActivity.isHiddenCategory(activity, category)) {
                val filteredMovies =
                    storedMovies.filter { movie ->
                        !VodActivity.isHiddenStream(activity, movie)
                    }
                storedMovies = filteredMovies
                // Filtering can shrink favorites and recent, whose counters were set to the
                // unfiltered size, so both counters are reset. For other categories, totalCount is
                // not adjusted for the hidden items removed here.
                if (category.categoryId == "favorites" || category.categoryId == "recent") {
                    VodActivity.setTotalCount(activity, storedMovies.size)
                    VodActivity.setLoadedCount(activity, storedMovies.size)
                }
            }
            withContext(Dispatchers.Main) {
                VodActivity.displayMovies(activity, category, storedMovies)
            }
        } catch (e: Exception) {
            // On failure displayMovies is not called, and any counters set before the error keep
            // their values.
            withContext(Dispatchers.Main) {
                VodActivity.hideLoading(activity)
            }
        }
    }
}
