/*
 * Loads a user's live-category counts and live streams from the database, preferring cached
 * counts, then passes them to StreamCountUpdater on the main dispatcher.
 */
package com.zennovex.zyon

import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

internal suspend fun CachedCountsLoader(activity: LiveActivity, auth: SavedAuth) {
    val databaseHelper: DatabaseHelper = getDatabaseHelper(activity)!!
    val cachedCounts =
        databaseHelper.getCategoryCounts(auth.username, "live")
    val counts: Map<String, Int>
    // Read before filtering so the cached overall total is kept; it is null when the cache has no
    // "all" entry.
    val totalLiveCached = cachedCounts["all"]
    if (cachedCounts.isNotEmpty()) {
        // The cached map also holds the overall total under "all"; keep only the per-category counts.
        val filteredCounts = LinkedHashMap<String, Int>()
        for ((key, value) in cachedCounts.entries) {
            if (key != "all") {
                filteredCounts.put(key, value)
            }
        }
        counts = filteredCounts
    } else {
        // With no cached counts, the per-category counts are computed directly.
        counts = databaseHelper.getLiveCategoryCounts(auth.username)
    }
    var totalLive =
        totalLiveCached ?: databaseHelper.countLiveItems(auth.username)
    val liveStreams = databaseHelper.getLiveStreams(auth.username)
    // The activity state and adapter are updated on the main dispatcher.
    withContext(Dispatchers.Main) {
        StreamCountUpdater(liveStreams, activity, counts, totalLive)
    }
}
