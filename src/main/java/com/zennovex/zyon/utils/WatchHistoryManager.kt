/*
 * Keeps per-user playback positions for videos in one SharedPreferences entry holding a JSON map,
 * shared through a process-wide singleton. Each read loads and parses the whole map, and each
 * change loads it, edits a copy and writes the full map back. Entries are keyed by username and
 * video id.
 */
package com.zennovex.zyon.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.models.WatchHistory

class WatchHistoryManager(context: Context) {
    companion object {
        private const val prefsName = "watch_history"
        private const val historyDataKey = "history_data"
        
        @Volatile
        private var instance: WatchHistoryManager? = null
        
        fun getInstance(context: Context): WatchHistoryManager {
            // Double-checked locking creates the instance once; the application context is kept so
            // no activity is held for the life of the process.
            return instance ?: synchronized(this) {
                instance ?: WatchHistoryManager(context.applicationContext).also { instance = it }
            }
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val gson = Gson()

    private fun buildKey(videoId: Long, username: String): String {
        // For example username u1 and video 42 give the key u1_42.
        return "${username}_${videoId}"
    }

    private fun loadHistory(): Map<String, WatchHistory> {
        // Missing data or JSON that fails to parse yields an empty map, and the next save then
        // writes only what was added to that empty map.
        val json = prefs.getString(historyDataKey, null) ?: return emptyMap()
        return try {
            val type = object : TypeToken<Map<String, WatchHistory>>() {}.type
            gson.fromJson<Map<String, WatchHistory>>(json, type) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun saveHistory(history: Map<String, WatchHistory>) {
        val json = gson.toJson(history)
        prefs.edit().putString(historyDataKey, json).apply()
    }

    fun getHistory(username: String): List<WatchHistory> {
        return loadHistory()
            .values
            .filter { it.username == username }
            .sortedByDescending { it.lastWatched }
    }

    fun getEntry(videoId: Long, username: String): WatchHistory? {
        return loadHistory()[buildKey(videoId, username)]
    }

    /**
     * For example position 9100 with duration 10000 gives 0.91 and counts as finished; exactly
     * 9000 gives 0.9, which is not above the limit.
     */
    fun updateProgress(videoId: Long, username: String, position: Long, duration: Long) {
        val key = buildKey(videoId, username)
        val history = loadHistory().toMutableMap()
        // Each update replaces the whole entry and stamps lastWatched with the current time.
        val entry = WatchHistory(
            videoId = videoId,
            username = username,
            position = position,
            duration = duration,
            lastWatched = System.currentTimeMillis(),
            // Counts as finished once more than 90% has been watched
            finished = position.toFloat() / duration > 0.9f
        )
        history[key] = entry
        saveHistory(history)
    }

    fun removeEntry(videoId: Long, username: String) {
        val key = buildKey(videoId, username)
        val history = loadHistory().toMutableMap()
        history.remove(key)
        saveHistory(history)
    }

    fun removeUserEntries(username: String) {
        val history = loadHistory().toMutableMap()
        // Matches on the stored username field rather than on the key prefix.
        val toRemove = history.keys.filter { history[it]?.username == username }
        for (key in toRemove) {
            history.remove(key)
        }
        saveHistory(history)
    }

    fun clearOldEntries() {
        // Drops entries not watched within the last 30 days
        val threshold = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000)
        val history = loadHistory().toMutableMap()
        // The window is 2,592,000,000 ms; entries at or after the threshold survive, and every
        // call rewrites the map even when nothing is removed.
        val toRemove = history.keys.filter { (history[it]?.lastWatched ?: 0L) < threshold }
        for (key in toRemove) {
            history.remove(key)
        }
        saveHistory(history)
    }
}
