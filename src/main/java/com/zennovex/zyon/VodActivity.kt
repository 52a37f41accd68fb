package com.zennovex.zyon

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.VodStream
import kotlin.jvm.internal.Ref

class VodActivity {
    private class DescendingKeyComparator : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            // Arguments are swapped so that a higher sort key comes first.
            return compareValues(getStreamSortKey(b), getStreamSortKey(a))
        }
    }

    private class AscendingKeyComparator : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            return compareValues(getPageSize(a), getPageSize(b))
        }
    }

    private class ThenByKeyOneComparator(private val previous: Comparator<VodStream>) : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            val result = previous.compare(a, b)
            if (result != 0) {
                return result
            } else {
                // Consulted only when the previous comparator reports a tie, so it breaks ties
                // without reordering anything.
                return compareValues(getStreamSortOrder(a), getStreamSortOrder(b))
            }
        }
    }

    private class ThenByKeyTwoComparator(private val previous: Comparator<VodStream>) : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            val result = previous.compare(a, b)
            if (result != 0) {
                return result
            } else {
                return compareValues(getPageSize(a), getPageSize(b))
            }
        }
    }

    suspend fun CategoryCountPutCoroutine(activity: VodActivity, key: String, count: Int) {
        activity.detailsCache[key] = count
        // Once the count is stored, the pending delay entry for the same key is dropped.
        activity.detailsDelayMs.remove(key)
        activity.categoryAdapter.notifyDataSetChanged()
    }

    suspend fun CategoryCountRemoveCoroutine(activity: VodActivity, key: String): Boolean {
        return activity.detailsDelayMs.remove(key)
    }

    suspend fun FilterResetCoroutine(activity: VodActivity) {
        activity.filteredMovies = emptyList()
        // The result of categoryCounts replaces the list before it reaches the adapter.
        activity.filteredMovies = activity.categoryCounts(activity.filteredMovies)
        activity.vodAdapter.updateVods(activity.filteredMovies)
        activity.loadedCount = 0
        activity.totalCount = 0
        activity.detailsCache["search"] = 0
        activity.categoryAdapter.notifyDataSetChanged()
    }

    suspend fun FilterApplyCoroutine(activity: VodActivity, base: List<VodStream>) {
        activity.filteredMovies = base
        activity.filteredMovies = activity.categoryCounts(activity.filteredMovies)
        activity.vodAdapter.updateVods(activity.filteredMovies)
        // The whole list arrives at once, so loaded and total are equal. For example, 12 matches
        // set both to 12 and the "search" count to 12.
        activity.loadedCount = activity.filteredMovies.size
        activity.totalCount = activity.filteredMovies.size
        val resultCount = activity.filteredMovies.size
        activity.detailsCache["search"] = resultCount
        activity.categoryAdapter.notifyDataSetChanged()
        activity.recyclerVod.scrollToPosition(0)
        // Position 0 exists only in a non-empty list. An empty result selects NO_POSITION instead.
        if (!activity.filteredMovies.isEmpty()) {
            activity.vodAdapter.setSelectedPosition(0)
        } else {
            activity.vodAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
        }
    }

    suspend fun FilterClearCoroutine(activity: VodActivity) {
        activity.filteredMovies = emptyList()
        activity.filteredMovies = activity.categoryCounts(activity.filteredMovies)
        activity.vodAdapter.updateVods(activity.filteredMovies)
        activity.loadedCount = 0
        activity.totalCount = 0
        activity.detailsCache["search"] = 0
        activity.categoryAdapter.notifyDataSetChanged()
    }

    suspend fun PrefetchCategoryCoroutine(activity: VodActivity) {
        activity.clearDataCache()
    }

    suspend fun LoadCategoryResetCoroutine(activity: VodActivity) {
        activity.loadingState = false
    }

    suspend fun LoadCategoryMoviesCoroutine(category: Category, list: Ref.ObjectRef<List<VodStream>>, activity: VodActivity): Any {
        try {
            category.categoryName
            list.element.size
            activity.filteredMovies = list.element
            activity.filteredMovies = activity.categoryCounts(activity.filteredMovies)
            activity.vodAdapter.updateVods(activity.filteredMovies)
            activity.filteredMovies.size
            activity.recyclerVod.scrollToPosition(0)
            // Selection is cleared first and then set to 0 only when the list has a first item.
            activity.vodAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            activity.itemCacheSize = list.element.size
            // "favorites" and "recent" store no count and only call markCategoryLoaded(false).
            // Every other id stores totalCount as it stands, not list.element.size.
            when (category.categoryId) {
                "all" -> {
                    activity.detailsCache["all"] = activity.totalCount
                }
                "favorites", "recent" -> {
                    activity.markCategoryLoaded(false)
                }
                else -> {
                    activity.detailsCache[category.categoryId] = activity.totalCount
                }
            }
            val selectedVod = if (list.element.isNotEmpty()) list.element[0] else null
            if (selectedVod != null) {
                activity.vodAdapter.setSelectedPosition(0)
                activity.loadPendingStreamImmediate(selectedVod)
            } else {
                activity.vodAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            }
            activity.loadingState = false
            // Returns the Int from Log.d on success and Unit on failure, which is why the return
            // type is Any.
            return Log.d("VodActivity", "Categoria selecionada: ${category.categoryName}, ${activity.filteredMovies.size} filmes")
        } catch (e: Exception) {
            e.message
            // Cleared on the failure path too, so a thrown exception never leaves loadingState
            // stuck at true.
            activity.loadingState = false
            return Unit
        }
    }
}
