/*
 * Fetches a series' info from the player API and flattens its per-season episode map into one
 * sorted episode list. getSeriesInfo builds the request URL with a native function, fetches the
 * body on the IO dispatcher and parses it with a lenient Gson. It gives null when the fetch
 * returns nothing or the fetch or parse throws. buildEpisodeList takes that response and fills
 * missing season numbers, episode numbers, ids and images from fallbacks. Both external functions
 * rely on the native library that the init block loads at construction.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.models.SeriesInfoResponse
import com.zennovex.zyon.network.PlayerApiClient
import com.zennovex.zyon.network.ServiceClients

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nativelib.NativeLibraryLoader

class SeriesDetailsService {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * gson is assigned.
     */
    init {
        NativeLibraryLoader.ensureLoaded()
    }

    private val gson = ServiceClients.getLenientGson()

    suspend fun getSeriesInfo(
        baseUrl: String,
        username: String,
        password: String,
        seriesId: Long
    ): SeriesInfoResponse? = withContext(Dispatchers.IO) {
        // The URL is built outside the try, so an exception from the native call reaches the
        // caller instead of becoming null.
        val url = nativeBuildSeriesInfoUrl(baseUrl, username, password, seriesId)
        try {
            // A null body ends the whole withContext block with null, not just this expression.
            val raw = PlayerApiClient.fetchBody(
                context = "get_series_info",
                url = url,
                clientType = PlayerApiClient.ClientKind.CONTENT,
                useAppUserAgent = true
            ) ?: return@withContext null
            gson.fromJson(raw, SeriesInfoResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }
    fun buildEpisodeList(response: SeriesInfoResponse, seriesId: Long, defaultPoster: String?): List<SeriesEpisode> {
        // A response without an episodes map yields an empty list.
        val episodesBySeason = response.episodes ?: return emptyList()
        val output = arrayListOf<SeriesEpisode>()
        val now = System.currentTimeMillis()
        // The series cover beats the caller's default poster, and the result is the last image
        // fallback for every episode.
        val posterFallback = response.info?.cover ?: defaultPoster
        for ((seasonKey, episodes) in episodesBySeason) {
            // The map key is tried first, so key "2" gives season 2. A non-numeric key falls back
            // to the first episode's season field, then to 0.
            val seasonNumber = seasonKey.toIntSafe()
                ?: episodes.firstOrNull()?.season?.toIntSafe()
                ?: 0
            episodes.forEach { episode ->
                val info = episode.info
                // When the episode number is missing or unparsable, the episode id is parsed
                // instead, so id "1234" gives 1234; otherwise the number is 0.
                val episodeNumber = episode.episodeNumber.toIntSafe()
                    ?: episode.id.toIntSafe()
                    ?: 0
                // Missing or blank ids become a built id, for example "77-2-5" for series 77,
                // season 2, episode 5.
                val episodeId = episode.id?.ifBlank { null }
                    ?: "${seriesId}-${seasonNumber}-${episodeNumber}"
                val tmdbId = info?.tmdbId?.toLongSafe()
                // The poster prefers movieImage, while coverUrl below skips it and starts at
                // coverBig.
                val preferredCover = info?.movieImage ?: info?.coverBig ?: posterFallback
                val code = nativeFormatEpisodeCode(seasonNumber, episodeNumber)
                output.add(
                    SeriesEpisode(
                        episodeId = episodeId,
                        seriesId = seriesId,
                        seasonNumber = seasonNumber,
                        episodeNumber = episodeNumber,
                        episodeCode = code,
                        title = episode.title ?: "Episódio $episodeNumber",
                        extension = episode.containerExtension,
                        durationFormatted = info?.duration,
                        durationSeconds = info?.durationSecs.toIntSafe(),
                        releaseDate = info?.releaseDate,
                        posterUrl = preferredCover,
                        coverUrl = info?.coverBig ?: posterFallback,
                        rating = info?.rating,
                        plot = info?.plot,
                        progressSeconds = null,
                        tmdbId = tmdbId,
                        addedTimestamp = episode.added,
                        customSid = episode.customSid,
                        directSource = episode.directSource,
                        updatedAt = now
                    )
                )
            }
        }
        // Sorting by season, then episode, fixes the order whatever the map's iteration order;
        // sortedWith is stable, so equal pairs keep insertion order.
        return output.sortedWith(compareBy<SeriesEpisode> { it.seasonNumber }.thenBy { it.episodeNumber })
    }
    // Numbers may arrive with decimals ("3.0"), so they are parsed as doubles and truncated.
    private fun String?.toIntSafe(): Int? = this?.trim()?.takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.toInt()
    /**
     * Parses the same way as toIntSafe, so " 603.0 " becomes 603.
     */
    private fun String?.toLongSafe(): Long? = this?.trim()?.takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.toLong()
    private external fun nativeBuildSeriesInfoUrl(baseUrl: String, username: String, password: String, seriesId: Long): String
    private external fun nativeFormatEpisodeCode(season: Int, episode: Int): String

    companion object {
        private const val TAG = "SeriesDetailsService"
    }
}
