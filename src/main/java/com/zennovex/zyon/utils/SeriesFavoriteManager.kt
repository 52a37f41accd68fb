/*
 * Stores series favorites for all users as one JSON map in SharedPreferences, keyed by username
 * and series id, and each entry carries a hash built from the series' id, title and year. Every
 * public call loads the whole map through Gson, edits a copy and writes the whole map back, so
 * nothing is cached between calls. A check rebuilds the hash from the current series data and
 * compares it through CacheKeys, so a mismatch counts as not favorited. One process-wide instance
 * comes from getInstance.
 */
package com.zennovex.zyon.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.models.SeriesStream

class SeriesFavoriteManager private constructor(context: Context) {
    /**
     * Example: seriesId "42" and username "alice" give "alice_42"; the username comes first,
     * unlike the argument order.
     */
    private fun buildKey(seriesId: String, username: String): String = "${username}_${seriesId}"

    /**
     * The title falls back to name when it is null or blank, and the year comes from extractYear,
     * so changes to either can change the hash.
     */
    private fun buildHash(stream: SeriesStream, liveSyncModified: Long? = null): String {
        val year = extractYear(stream)
        val title = stream.title?.takeIf { it.isNotBlank() } ?: stream.name
        return CacheKeys.seriesCacheKey(
            stream.seriesId.toString(),
            liveSyncModified,
            title,
            year
        )
    }
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    private val favoritesType = object : TypeToken<Map<String, FavoriteSeriesEntry>>() {}.type

    /**
     * addedAt is stamped when the entry is built and drives the newest-first order in
     * getFavoritesForUser.
     */
    data class FavoriteSeriesEntry(
        val seriesId: String,
        val username: String,
        val seriesHash: String,
        val title: String?,
        val cover: String?,
        val year: String?,
        val addedAt: Long = System.currentTimeMillis()
    )

    /**
     * Returns true if favorite + hash match, false otherwise.
     * If hash mismatch, removes stale favorite.
     */
    fun isFavoriteWithHash(seriesId: String, username: String, currentHash: String): Boolean {
        /**
         * This check has a side effect: when the stored hash no longer matches, the entry is
         * deleted and the map is saved, so a read can change storage.
         */
        val favorites = loadFavorites().toMutableMap()
        val key = buildKey(seriesId, username)
        val entry = favorites[key] ?: return false
        val isValid = CacheKeys.matchesHash(entry.seriesHash, currentHash)
        if (isValid) return true
        favorites.remove(key)
        saveFavorites(favorites)
        return false
    }

    fun isFavoriteSeries(
        series: SeriesStream,
        username: String,
        liveSyncModified: Long? = null
    ): Boolean {
        val seriesId = series.seriesId.toString()
        val currentHash = buildHash(series, liveSyncModified)
        return isFavoriteWithHash(seriesId, username, currentHash)
    }

    fun getFavoritesForUser(username: String): List<FavoriteSeriesEntry> {
        return loadFavorites().values
            .filter { it.username == username }
            .sortedWith(DescendingByAddedAt())
    }

    fun getSeriesIdsForUser(username: String): Set<String> {
        return loadFavorites().values
            .filter { it.username == username }
            .map { it.seriesId }
            .toSet()
    }

    /**
     * Only ids not already favorited for this user go to the resolver. A thrown exception or an
     * empty result leaves storage untouched. Each series the resolver returns is stored with a
     * hash built without liveSyncModified, whether or not its id was requested.
     */
    fun importLegacyFavorites(
        username: String,
        legacyIds: Set<String>,
        seriesResolver: (Set<String>) -> List<SeriesStream>
    ) {
        if (legacyIds.isEmpty()) return

        val favorites = loadFavorites().toMutableMap()
        // Example: legacyIds {"1","2"} with "alice_1" already stored sends only {"2"} to the
        // resolver.
        val idsToImport = legacyIds.filter { favorites[buildKey(it, username)] == null }.toSet()
        if (idsToImport.isEmpty()) return

        val resolved = try {
            seriesResolver(idsToImport)
        } catch (e: Exception) {
            emptyList()
        }
        if (resolved.isEmpty()) return

        var didChange = false
        resolved.forEach { series ->
            val hash = buildHash(series)
            val key = buildKey(series.seriesId.toString(), username)
            favorites[key] = FavoriteSeriesEntry(
                seriesId = series.seriesId.toString(),
                username = username,
                seriesHash = hash,
                title = series.title?.takeIf { it.isNotBlank() } ?: series.name,
                cover = series.cover ?: series.backdropPath?.firstOrNull(),
                year = extractYear(series)
            )
            didChange = true
        }

        if (didChange) {
            saveFavorites(favorites)
        }
    }

    fun toggleFavorite(series: SeriesStream, username: String, liveSyncModified: Long? = null): Boolean {
        val favorites = loadFavorites().toMutableMap()
        val key = buildKey(series.seriesId.toString(), username)
        val currentHash = buildHash(series, liveSyncModified)
        val entry = favorites[key]

        // An entry is removed only when its hash still matches. A stale entry is overwritten with
        // a fresh one and the call returns true, so the toggle reports an add.
        if (entry != null && CacheKeys.matchesHash(entry.seriesHash, currentHash)) {
            favorites.remove(key)
            saveFavorites(favorites)
            return false
        }

        favorites[key] = FavoriteSeriesEntry(
            seriesId = series.seriesId.toString(),
            username = username,
            seriesHash = currentHash,
            title = series.title?.takeIf { it.isNotBlank() } ?: series.name,
            cover = series.cover ?: series.backdropPath?.firstOrNull(),
            year = extractYear(series)
        )
        saveFavorites(favorites)
        return true
    }

    fun removeFavoritesForUser(username: String) {
        // A blank username does nothing here and gives 0 in countFavoritesForUser.
        if (username.isBlank()) return
        val favorites = loadFavorites().toMutableMap()
        val keysToRemove = favorites.filterValues { it.username == username }.keys
        if (keysToRemove.isEmpty()) return
        keysToRemove.forEach { favorites.remove(it) }
        saveFavorites(favorites)
    }

    fun countFavoritesForUser(username: String): Int {
        if (username.isBlank()) return 0
        return loadFavorites().values.count { it.username == username }
    }

    private fun loadFavorites(): Map<String, FavoriteSeriesEntry> {
        // A missing value, JSON that fails to parse, or JSON that parses to null all give an empty
        // map, and the next save then replaces whatever was stored.
        val json = prefs.getString(FAVORITES_KEY, null) ?: return emptyMap()
        return try {
            gson.fromJson<Map<String, FavoriteSeriesEntry>>(json, favoritesType) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun saveFavorites(favorites: Map<String, FavoriteSeriesEntry>) {
        val json = gson.toJson(favorites)
        prefs.edit().putString(FAVORITES_KEY, json).apply()
    }

    // First candidate whose (up to) four leading characters are all digits.
    private fun extractYear(stream: SeriesStream): String? {
        // Candidates are tried in the order year, releaseDate, releaseDateAlt. Nulls are dropped
        // and blanks are skipped. Examples: "2019-05-01" gives "2019"; "abc" is passed over in
        // favour of the next candidate; "87" gives "87".
        for (value in listOfNotNull(stream.year, stream.releaseDate, stream.releaseDateAlt)) {
            val raw = value.trim()
            if (raw.isEmpty()) continue
            if (raw.length >= 4) {
                val y = raw.take(4)
                if (y.all { it.isDigit() }) return y
            } else {
                if (raw.all { it.isDigit() }) return raw
            }
        }
        return null
    }

    private class DescendingByAddedAt : Comparator<FavoriteSeriesEntry> {
        override fun compare(a: FavoriteSeriesEntry, b: FavoriteSeriesEntry): Int {
            // Putting b before a sorts newest first; sortedWith is stable, so entries with equal
            // addedAt keep their relative order.
            return compareValues(b.addedAt, a.addedAt)
        }
    }

    companion object {
        private const val PREFS_NAME = "series_favorites_v2"
        private const val FAVORITES_KEY = "favorites_data"

        @Volatile
        private var INSTANCE: SeriesFavoriteManager? = null

        /**
         * Uses double-checked locking on the volatile field. It keeps only the application
         * context, so the singleton never holds on to the Activity or other context it was given.
         */
        fun getInstance(context: Context): SeriesFavoriteManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SeriesFavoriteManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }
}
