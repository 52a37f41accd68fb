/*
 * Stores playback positions per movie and user as one SharedPreferences string holding a Gson map,
 * which is loaded and rewritten whole on each call. The player writes through saveProgress.
 * Readers pass the media key they expect, and a mismatch reads as no entry. clearForUser drops all
 * entries of one user.
 */
package com.zennovex.zyon.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Where each user stopped in each movie. All users' entries live in one JSON map keyed
 * "<streamId>_<username>"; an entry counts only for the media key it was saved under (see
 * CacheKeys.streamCacheKey), so a movie whose title, year or container changed starts over.
 */
class VodProgressManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    private val mapType = object : TypeToken<Map<String, ProgressEntry>>() {}.type

    /** One saved position. The player writes it; the grid, the options dialog and the player read it. */
    data class ProgressEntry(
        val streamId: String,
        val username: String,
        val mediaKey: String,
        val lastPositionMs: Long,
        val totalDurationMs: Long,
        val isCompleted: Boolean,
        val lastWatchedAt: Long,
        val vodTitle: String?,
        val year: String?,
        val durationMins: Long?,
        val containerExtension: String?,
        val coverUrl: String?
    )

    /**
     * The stream id comes first here, the reverse of the favourites key. Each pair of stream and
     * user has at most one entry, so a new save replaces the old one whatever its media key.
     */
    private fun buildKey(streamId: String, username: String) = "${streamId}_${username}"

    fun saveProgress(
        streamId: String,
        username: String,
        mediaKey: String,
        position: Long,
        duration: Long,
        vodTitle: String?,
        year: String?,
        durationMins: Long?,
        containerExtension: String?,
        coverUrl: String?
    ) {
        val map = load().toMutableMap()
        // Completed means more than 90% watched, as for episodes.
        val completed = duration > 0 && position.toDouble() / duration > 0.90
        // With a duration of 120,000 ms, a position of 108,001 counts as completed and 108,000
        // does not. The duration > 0 test short-circuits, so a zero or unknown duration is never
        // completed.
        map[buildKey(streamId, username)] = ProgressEntry(
            streamId, username, mediaKey, position, duration, completed, System.currentTimeMillis(),
            vodTitle, year, durationMins, containerExtension, coverUrl
        )
        save(map)
    }

    /** The entry saved under this media key, or null (none, or saved for other content). */
    fun getProgress(streamId: String, username: String, mediaKey: String): ProgressEntry? =
        load()[buildKey(streamId, username)]?.takeIf { it.mediaKey == mediaKey }

    fun clearForUser(username: String) {
        val map = load().toMutableMap()
        // removeAll on the values view deletes the matching entries from the map itself and
        // reports whether any went, so an unchanged map is not written back.
        if (map.values.removeAll { it.username == username }) save(map)
    }

    private fun load(): Map<String, ProgressEntry> {
        val json = prefs.getString(PROGRESS_KEY, null) ?: return emptyMap()
        // Unreadable JSON reads as empty; the next save replaces it.
        return try { gson.fromJson<Map<String, ProgressEntry>>(json, mapType) ?: emptyMap() } catch (e: Exception) { emptyMap() }
    }

    private fun save(map: Map<String, ProgressEntry>) {
        // apply() writes to disk in the background. The in-process preferences return the new
        // string at once, so a load right after this one sees it.
        prefs.edit().putString(PROGRESS_KEY, gson.toJson(map)).apply()
    }

    companion object {
        private const val PREFS_NAME = "vod_progress"
        private const val PROGRESS_KEY = "progress_data"

        @Volatile
        private var INSTANCE: VodProgressManager? = null

        fun getInstance(context: Context): VodProgressManager =
            INSTANCE ?: synchronized(this) {
                // The instance is checked again under the lock so that two first callers share one
                // instance.
                INSTANCE ?: VodProgressManager(context.applicationContext).also { INSTANCE = it }
            }
    }
}
