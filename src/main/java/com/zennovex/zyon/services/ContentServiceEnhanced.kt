/*
 * Wraps ContentService with a freshness check, retries and cache reporting for one user's live,
 * vod and series content. syncWithSmartCache first asks validateCache whether the cache is still
 * fresh. Freshness is judged by the oldest per-type timestamp, which the native function picks. If
 * the cache is fresh and holds the requested type, it returns success without fetching; otherwise
 * it calls fetchContentByTypeFor with pauses between attempts. getCacheInfo repeats the
 * oldest-timestamp computation for display, and clearCache removes the user's cached data.
 */
package com.zennovex.zyon.services

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.zennovex.zyon.database.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import nativelib.NativeLibraryLoader

class ContentServiceEnhanced(private val context: Context) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the native
     * library is loaded before validateCache or getCacheInfo can reach the external function.
     */
    init { NativeLibraryLoader.ensureLoaded(context) }

    // Picks the oldest of the per-type cache timestamps (0 for a type without cache)
    private external fun nativeSelectOldestTimestamp(live: Long, vod: Long, series: Long): Long

    private val contentService = ContentService(context)
    private val cacheDao = DatabaseHelper.getInstance(context)

    /**
     * Runs entirely on the IO dispatcher; forceRefresh true skips the cache check and goes
     * straight to fetching.
     */
    suspend fun syncWithSmartCache(
        type: String,
        username: String,
        categoryId: String,
        forceRefresh: Boolean = false,
        maxRetries: Int = 2
    ): ContentService.ContentResult {
        return withContext(Dispatchers.IO) {
            if (!forceRefresh) {
                val validationResult = validateCache(username)
                // A fresh cache reports success without fetching anything, but only when it holds
                // the requested type (and, for a movie category, that category's movies).
                val requestedCached = cacheDao.hasItemsForType(username, type) &&
                    (type != "vod" || categoryId.isBlank() || categoryId == "all" ||
                        cacheDao.loadVodStreams(username, categoryId, 1, 0).isNotEmpty())
                // Both checks are needed because validateCache looks at all three types together:
                // a fresh live cache alone would otherwise report success for a "vod" request with
                // no movies stored.
                if (validationResult.isValid && requestedCached) {
                    return@withContext ContentService.ContentResult(true)
                }
            }

            var lastError: String? = null
            // The range is inclusive, so maxRetries 2 gives attempts 0, 1 and 2, which is three
            // fetches and at most two 2000 ms waits. Both a failed result and a thrown exception
            // record lastError and move on to the next attempt.
            for (attempt in 0..maxRetries) {
                try {
                    val result = contentService.fetchContentByTypeFor(type, username, categoryId)
                    if (result.success) {
                        return@withContext result
                    } else {
                        lastError = result.error
                    }
                } catch (e: Exception) {
                    lastError = e.message
                }
                
                // Wait before the next attempt, not after the last one
                if (attempt < maxRetries) {
                    delay(2000)
                }
            }

            // Toast must be shown from the main thread, so this switches dispatchers just for the
            // message.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context, 
                    "Erro após ${maxRetries} tentativas: $lastError", 
                    Toast.LENGTH_LONG
                ).show()
            }

            return@withContext ContentService.ContentResult(false, "Falha após $maxRetries tentativas: $lastError")
        }
    }

    private fun validateCache(username: String): CacheValidationResult {
        val hasLive = cacheDao.hasItemsForType(username, "live")
        val hasVod = cacheDao.hasItemsForType(username, "vod")
        val hasSeries = cacheDao.hasItemsForType(username, "series")

        // With nothing cached, it returns early without calling the native function, leaving the
        // timestamp fields at 0.
        if (!hasLive && !hasVod && !hasSeries) {
            return CacheValidationResult(false, "Sem dados em cache")
        }

        // Absent types pass 0, so they never count as the oldest. For example, live 1000, vod
        // absent and series 500 select 500.
        val oldestTimestamp = nativeSelectOldestTimestamp(
            if (hasLive) cacheDao.getLastUpdatedForType(username, "live") else 0,
            if (hasVod) cacheDao.getLastUpdatedForType(username, "vod") else 0,
            if (hasSeries) cacheDao.getLastUpdatedForType(username, "series") else 0
        )

        // Expiry is tested on the oldest type, so one stale type invalidates the whole cache even
        // when the others are recent.
        if (CacheConfig.isExpired(oldestTimestamp)) {
            return CacheValidationResult(false, "Cache expirado", oldestTimestamp)
        }

        val timeRemaining = CacheConfig.timeRemaining(oldestTimestamp)
        return CacheValidationResult(
            true, 
            "Cache válido", 
            oldestTimestamp, 
            timeRemaining,
            CacheConfig.format(timeRemaining)
        )
    }

    /**
     * Only the valid case fills timeRemaining and its formatted text; the failure cases keep the 0
     * and "" defaults.
     */
    data class CacheValidationResult(
        val isValid: Boolean,
        val reason: String,
        val lastUpdateTimestamp: Long = 0,
        val timeRemaining: Long = 0,
        val timeRemainingFormatted: String = ""
    )

    /**
     * Clears every type for the user at once, so the next non-forced sync finds no cache and
     * fetches.
     */
    suspend fun clearCache(username: String) {
        withContext(Dispatchers.IO) {
            cacheDao.clearUserData(username)
            Log.d("ContentServiceEnhanced", "Cache limpo para $username")
        }
    }

    /**
     * Not suspend, so the database reads run on the calling thread. Unlike validateCache, it does
     * not stop early when nothing is cached: it passes three zeros and reports whatever isExpired
     * makes of the result.
     */
    fun getCacheInfo(username: String): CacheInfo {
        val hasLive = cacheDao.hasItemsForType(username, "live")
        val hasVod = cacheDao.hasItemsForType(username, "vod")
        val hasSeries = cacheDao.hasItemsForType(username, "series")

        val oldestTimestamp = nativeSelectOldestTimestamp(
            if (hasLive) cacheDao.getLastUpdatedForType(username, "live") else 0,
            if (hasVod) cacheDao.getLastUpdatedForType(username, "vod") else 0,
            if (hasSeries) cacheDao.getLastUpdatedForType(username, "series") else 0
        )

        val isExpired = CacheConfig.isExpired(oldestTimestamp)
        // Expired caches report 0 remaining instead of a negative or stale figure.
        val timeRemaining = if (!isExpired) CacheConfig.timeRemaining(oldestTimestamp) else 0L

        return CacheInfo(
            hasLiveCache = hasLive,
            hasVodCache = hasVod,
            hasSeriesCache = hasSeries,
            lastUpdateTimestamp = oldestTimestamp,
            isCacheExpired = isExpired,
            timeRemaining = timeRemaining,
            timeRemainingFormatted = CacheConfig.format(timeRemaining)
        )
    }

    data class CacheInfo(
        val hasLiveCache: Boolean,
        val hasVodCache: Boolean,
        val hasSeriesCache: Boolean,
        val lastUpdateTimestamp: Long,
        val isCacheExpired: Boolean,
        val timeRemaining: Long,
        val timeRemainingFormatted: String
    )
}
