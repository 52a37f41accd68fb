package com.zennovex.zyon

import androidx.appcompat.app.AppCompatActivity
import com.zennovex.zyon.models.SeriesStream
import java.util.Locale

/**
 * Stores the count and clears the loading marker before notifying, so one refresh shows the count
 * in place of the loading state.
 */
private suspend fun ensureCategoryCountLoadedCoroutine(activity: SeriesActivity, categoryId: String, count: Int) {
    activity.categoryCounts[categoryId] = count
    activity.loadingCategoryIds.remove(categoryId)
    activity.categoryAdapter.notifyDataSetChanged()
}

/**
 * Returns true only if the id was still marked as loading.
 */
private suspend fun removeCategoryLoadingCoroutine(activity: SeriesActivity, categoryId: String): Boolean {
    return activity.loadingCategoryIds.remove(categoryId)
}

/**
 * Empties the list, zeroes both counters and clears the selection, leaving the screen with no
 * series.
 */
private suspend fun resetSeriesFilterCoroutine(activity: SeriesActivity) {
    activity.filteredSeries = emptyList()
    activity.filteredSeries = sortSeriesStatic(activity, activity.filteredSeries)
    activity.seriesAdapter.setSeries(activity.filteredSeries)
    activity.loadedCount = 0
    activity.totalCount = 0
    activity.recyclerSeries.scrollToPosition(0)
    activity.seriesAdapter.setSelectedPosition(-1)
    return
}

/**
 * Both counters equal the filtered size, since the filtered list is shown in full; for example, 12
 * matches gives loadedCount = totalCount = 12 with position 0 selected.
 */
private suspend fun applySeriesFilterCoroutine(activity: SeriesActivity, list: List<SeriesStream>) {
    activity.filteredSeries = filterNovelasStatic(activity, list)
    activity.filteredSeries = sortSeriesStatic(activity, activity.filteredSeries)
    activity.seriesAdapter.setSeries(activity.filteredSeries)
    activity.loadedCount = activity.filteredSeries.size
    activity.totalCount = activity.filteredSeries.size
    activity.recyclerSeries.scrollToPosition(0)
    // Position -1 means nothing is selected, used when the filter leaves no series.
    if (activity.filteredSeries.isNotEmpty()) {
        activity.seriesAdapter.setSelectedPosition(0)
    } else {
        activity.seriesAdapter.setSelectedPosition(-1)
    }
    return
}

private suspend fun clearSeriesFilterCoroutine(activity: SeriesActivity) {
    activity.filteredSeries = emptyList()
    activity.filteredSeries = sortSeriesStatic(activity, activity.filteredSeries)
    activity.seriesAdapter.setSeries(activity.filteredSeries)
    activity.loadedCount = 0
    activity.totalCount = 0
    activity.recyclerSeries.scrollToPosition(0)
    activity.seriesAdapter.setSelectedPosition(-1)
}

class SeriesActivity : AppCompatActivity() {
    // Newest first by numeric lastModified; missing or unparsable values count as 0.
    class LastModifiedDescComparator : Comparator<SeriesStream> {
        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            // Trimming lets " 1700 " parse as 1700; blank, non-numeric or out-of-Long-range text
            // parses to null and counts as 0.
            val secondTime = second.lastModified?.trim()?.toLongOrNull() ?: 0L
            val firstTime = first.lastModified?.trim()?.toLongOrNull() ?: 0L
            // Arguments are swapped for descending order: times 200 and 100 give a negative
            // result, so the 200 entry comes first.
            return compareValues(secondTime, firstTime)
        }
    }

    /**
     * Same ordering as LastModifiedDescComparator, with missing or unparsable values counted as 0.
     */
    class LastModifiedDescFallbackComparator : Comparator<SeriesStream> {
        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            val secondTime = second.lastModified?.trim()?.toLongOrNull() ?: 0L
            val firstTime = first.lastModified?.trim()?.toLongOrNull() ?: 0L
            return compareValues(secondTime, firstTime)
        }
    }

    // Orders by lower-cased title, falling back to the name when the title is blank.
    class TitleComparator : Comparator<SeriesStream> {
        private val locale: Locale

        constructor(locale: Locale) {
            this.locale = locale
        }

        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            // A null or blank title falls back to the name, and to "" when the name is also null.
            val title: String = first.title?.let { if (it.isBlank()) null else it } ?: first.name ?: ""
            val firstKey = title.lowercase(this.locale)
            val title2: String = second.title?.let { if (it.isBlank()) null else it } ?: second.name ?: ""
            return compareValues(firstKey, title2.lowercase(this.locale))
        }
    }

    class ThenByTitleComparator : Comparator<SeriesStream> {
        private val comparator: Comparator<SeriesStream>
        private val locale: Locale

        constructor(comparator: Comparator<SeriesStream>, locale: Locale) {
            this.comparator = comparator
            this.locale = locale
        }

        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            var title: String
            var firstKey: String
            // The title key is only compared when the wrapped comparator reports a tie.
            var result: Int = this.comparator.compare(first, second)
            if (result == 0) {
                title = first.title?.let { if (it.isBlank()) null else it } ?: first.name ?: ""
                firstKey = title.lowercase(this.locale)
                title = second.title?.let { if (it.isBlank()) null else it } ?: second.name ?: ""
                result = compareValues(firstKey, title.lowercase(this.locale))
            }
            return result
        }
    }

    class ThenByTitleFallbackComparator : Comparator<SeriesStream> {
        private val comparator: Comparator<SeriesStream>
        private val locale: Locale

        constructor(comparator: Comparator<SeriesStream>, locale: Locale) {
            this.comparator = comparator
            this.locale = locale
        }

        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            var title: String
            var firstKey: String
            var result: Int = this.comparator.compare(first, second)
            if (result == 0) {
                title = first.title?.let { if (it.isBlank()) null else it } ?: first.name ?: ""
                firstKey = title.lowercase(this.locale)
                title = second.title?.let { if (it.isBlank()) null else it } ?: second.name ?: ""
                result = compareValues(firstKey, title.lowercase(this.locale))
            }
            return result
        }
    }
}
