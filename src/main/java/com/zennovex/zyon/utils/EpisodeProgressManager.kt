/*
 * Stores each user's watch progress for episodes in SharedPreferences as two Gson-serialized maps.
 * One map holds the latest progress per episode, user and content hash; the other feeds a
 * recent-episodes list capped at 100 entries per user. saveProgress updates both maps,
 * removeProgress touches only the progress map, and clearForUser empties both maps for one user.
 * Every change loads a whole map, edits a mutable copy and writes the full JSON back. getInstance
 * hands out one shared instance built on the application context.
 */
package com.zennovex.zyon.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EpisodeProgressManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Joins the three parts with underscores: episode "e12", user "alice" and hash "h9" give
     * "e12_alice_h9". recordRecent builds the same format inline, so both maps use matching keys.
     */
    private fun buildKey(episodeId: String, username: String, contentHash: String) = "${episodeId}_${username}_${contentHash}"

    data class EpisodeProgress(
            val episodeId:        String,
            val seriesId:         Long,
            val contentHash:      String,
            val username:         String,
            val currentPosition:  Long,
            val totalDuration:    Long,
            val lastWatched:      Long,
            val isCompleted:      Boolean,
            val seasonNumber:     Int,
            val episodeNumber:    Int,
            val episodeTitle:     String?,
            val seriesTitle:      String?)

    fun saveProgress(episodeId: String, seriesId: Long, contentHash: String, username: String, currentPosition: Long, totalDuration: Long, season: Int, episodeNum: Int, episodeTitle: String?, seriesTitle: String?) {
        val progressMap = loadProgressMap().toMutableMap()
        val key = buildKey(episodeId, username, contentHash)
        /**
         * Completed means more than 90% watched, e.g. 5500 of 6000 gives 0.917. With a zero
         * (unknown) duration nothing counts as completed.
         */
        val completed = totalDuration > 0 && (currentPosition.toFloat() / totalDuration.toFloat()) > 0.90f
        val entry = EpisodeProgress(
            episodeId       = episodeId,
            seriesId        = seriesId,
            contentHash     = contentHash,
            username        = username,
            currentPosition = currentPosition,
            totalDuration   = totalDuration,
            lastWatched     = System.currentTimeMillis(),
            isCompleted     = completed,
            seasonNumber    = season,
            episodeNumber   = episodeNum,
            episodeTitle    = episodeTitle,
            seriesTitle     = seriesTitle)
        progressMap[key] = entry
        saveProgressMap(progressMap)
        /**
         * The same entry also goes into the recent map, which may drop this user's oldest items.
         */
        recordRecent(entry)
    }

    fun getProgress(episodeId: String, username: String, contentHash: String): EpisodeProgress? {
        val key = buildKey(episodeId, username, contentHash)
        // The content hash is part of the key, so progress saved under another hash is not found
        // here and null is returned.
        val entry = loadProgressMap()[key]
        if (entry != null && entry.contentHash != contentHash) {
            removeProgress(episodeId, username, entry.contentHash)
            return null
        }
        return entry
    }

    fun getProgressFraction(episodeId: String, username: String, contentHash: String): Float {
        val entry = getProgress(episodeId, username, contentHash) ?: return 0f
        // An unknown or zero duration gives 0; otherwise the ratio is clamped, so 7000 of 6000
        // gives 1.0.
        if (entry.totalDuration <= 0L) return 0f
        return (entry.currentPosition.toFloat() / entry.totalDuration.toFloat()).coerceIn(0f, 1f)
    }

    /**
     * Reads the recent map, not the progress map, so entries deleted by removeProgress can still
     * appear here. Returns at most 50 entries, newest lastWatched first.
     */
    fun getRecentEpisodes(username: String): List<EpisodeProgress> {
        return loadRecentMap()
            .values
            .filter { it.username == username }
            .sortedWith(NewestFirstComparator())
            .take(50)
    }

    fun removeProgress(episodeId: String, username: String, contentHash: String) {
        val map = loadProgressMap().toMutableMap()
        map.remove(buildKey(episodeId, username, contentHash))
        saveProgressMap(map)
    }

    /**
     * Removes the user's entries from both maps; each map is loaded, filtered and rewritten
     * separately.
     */
    fun clearForUser(username: String) {
        val map = loadProgressMap().toMutableMap()
        val keys = map.keys.filter { map[it]?.username == username }
        keys.forEach { map.remove(it) }
        saveProgressMap(map)

        val recentMap = loadRecentMap().toMutableMap()
        val recentKeys = recentMap.keys.filter { recentMap[it]?.username == username }
        recentKeys.forEach { recentMap.remove(it) }
        saveRecentMap(recentMap)
    }

    private fun loadProgressMap(): Map<String, EpisodeProgress> {
        val json = prefs.getString(PROGRESS_KEY, null) ?: return emptyMap()
        val type = object : TypeToken<Map<String, EpisodeProgress>>() {}.type
        // A missing preference or JSON that fails to parse gives an empty map, so the next save
        // replaces the stored data with just the new entry.
        return try { gson.fromJson<Map<String, EpisodeProgress>>(json, type) ?: emptyMap() } catch (e: Exception) { emptyMap() }
    }

    private fun saveProgressMap(map: Map<String, EpisodeProgress>) {
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        prefs.edit().putString(PROGRESS_KEY, gson.toJson(map)).apply()
    }

    private fun loadRecentMap(): Map<String, EpisodeProgress> {
        val json = prefs.getString(RECENT_KEY, null) ?: return emptyMap()
        val type = object : TypeToken<Map<String, EpisodeProgress>>() {}.type
        return try { gson.fromJson<Map<String, EpisodeProgress>>(json, type) ?: emptyMap() } catch (e: Exception) { emptyMap() }
    }

    private fun saveRecentMap(map: Map<String, EpisodeProgress>) {
        prefs.edit().putString(RECENT_KEY, gson.toJson(map)).apply()
    }

    private fun recordRecent(entry: EpisodeProgress) {
        val map = loadRecentMap().toMutableMap()
        val key = "${entry.episodeId}_${entry.username}_${entry.contentHash}"
        map[key] = entry
        // prune user-specific entries beyond 100
        val entries = map.values.filter { it.username == entry.username }
        // Keeps at most 100 entries per user: with 103, the 3 with the smallest lastWatched are
        // removed, and other users' entries are left alone.
        if (entries.size > 100) {
            val toRemove = entries
                .sortedWith(OldestFirstComparator())
                .take(entries.size - 100)
            toRemove.forEach { map.remove("${it.episodeId}_${it.username}_${it.contentHash}") }
        }
        saveRecentMap(map)
    }

    companion object {
        private const val PREFS_NAME = "episode_progress"
        private const val PROGRESS_KEY = "progress_data"
        private const val RECENT_KEY = "recent_episodes"
        @Volatile
        private var instance: EpisodeProgressManager? = null
        /**
         * Double-checked locking: the volatile field allows a lock-free read once it is set, and
         * the second null check inside synchronized stops two threads from each creating an
         * instance.
         */
        fun getInstance(context: Context): EpisodeProgressManager {
            return instance ?: synchronized(this) {
                // The application context is kept, so the singleton does not hold on to an
                // Activity.
                instance ?: EpisodeProgressManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Compares b with a to sort in descending lastWatched order; sortedWith is stable, so equal
     * timestamps keep their map order.
     */
    private class NewestFirstComparator : Comparator<EpisodeProgress> {
        override fun compare(a: EpisodeProgress, b: EpisodeProgress): Int {
            return compareValues(b.lastWatched, a.lastWatched)
        }
    }

    private class OldestFirstComparator : Comparator<EpisodeProgress> {
        override fun compare(a: EpisodeProgress, b: EpisodeProgress): Int {
            return compareValues(a.lastWatched, b.lastWatched)
        }
    }
}
