/*
 * Persists favourite movies as one SharedPreferences string holding a Gson-encoded map, which is
 * read whole and rewritten whole on every change. Each public call loads the map, works on a copy
 * and saves it back with apply(), so no in-memory state is shared between calls beyond the
 * preferences themselves. getInstance builds the one instance from the application context.
 */
package com.zennovex.zyon.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.models.VodStream

/**
 * Favourite movies of every user in one JSON map keyed "<username>_<streamId>". Each entry keeps
 * the movie itself, so the Favoritos list is shown without a catalogue lookup.
 */
class FavoriteManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    private val mapType = object : TypeToken<Map<String, FavoriteEntry>>() {}.type

    /**
     * addedAt defaults to the moment the entry is built. getFavoritesOf sorts on it, so a movie
     * removed and added again moves to the front.
     */
    data class FavoriteEntry(val username: String, val vod: VodStream, val addedAt: Long = System.currentTimeMillis())

    private fun buildKey(vod: VodStream, username: String) = "${username}_${vod.streamId}"

    fun isFavoriteOf(vod: VodStream, username: String): Boolean = load().containsKey(buildKey(vod, username))

    /** Adds or removes the movie; returns the new state (true = now a favourite). */
    fun toggleFavoriteOf(vod: VodStream, username: String): Boolean {
        val map = load().toMutableMap()
        val key = buildKey(vod, username)
        // remove returns null only when the key was absent, so one call both picks the direction
        // and deletes an existing entry. For example, a first toggle adds the movie and returns
        // true; a second toggle removes it and returns false.
        val added = map.remove(key) == null
        if (added) map[key] = FavoriteEntry(username, vod)
        save(map)
        return added
    }

    /** The user's favourites, newest first. */
    fun getFavoritesOf(username: String): List<VodStream> =
        load().values.filter { it.username == username }.sortedByDescending { it.addedAt }.map { it.vod }

    /** Adds the movies of the old id list; movies already favourite keep their entry. */
    fun importLegacyFavorites(username: String, vods: List<VodStream>) {
        val map = load().toMutableMap()
        // getOrPut keeps an existing entry with its original addedAt. A movie repeated in vods is
        // added once.
        vods.forEach { map.getOrPut(buildKey(it, username)) { FavoriteEntry(username, it) } }
        save(map)
    }

    private fun load(): Map<String, FavoriteEntry> {
        val json = prefs.getString(FAVORITES_KEY, null) ?: return emptyMap()
        // A string that fails to parse reads as an empty map, and the next save overwrites it, so
        // the old entries are lost.
        return try { gson.fromJson<Map<String, FavoriteEntry>>(json, mapType) ?: emptyMap() } catch (e: Exception) { emptyMap() }
    }

    private fun save(map: Map<String, FavoriteEntry>) {
        prefs.edit().putString(FAVORITES_KEY, gson.toJson(map)).apply()
    }

    companion object {
        private const val PREFS_NAME = "vod_favorites"
        private const val FAVORITES_KEY = "favorites_data"

        @Volatile
        private var INSTANCE: FavoriteManager? = null

        fun getInstance(context: Context): FavoriteManager =
            INSTANCE ?: synchronized(this) {
                // The check is repeated inside the lock so that two threads that both saw null do
                // not build two instances.
                INSTANCE ?: FavoriteManager(context.applicationContext).also { INSTANCE = it }
            }
    }
}
