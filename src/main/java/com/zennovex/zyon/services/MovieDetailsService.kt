/*
 * Fetches one TMDB episode by series id, season and episode number on the IO dispatcher. Each
 * parsed answer is remembered in a concurrent map, so getEpisodeById can return it later from any
 * thread without a request.
 */
package com.zennovex.zyon.services

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.network.PlayerApiClient
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Episode details (overview, still image) from the TMDB-shaped API at the tmdb_base_url setting,
 * with the panel's TMDB key. Every failure (no key, network, non-2xx, bad JSON) gives null.
 */
class MovieDetailsService(context: Context) {
    /**
     * Keeps the application context rather than the caller's for the whole life of the service.
     */
    private val appContext = context.applicationContext
    private val gson = Gson()

    /** Details fetched so far, by the episode's TMDB id. */
    private val episodesById = ConcurrentHashMap<Long, EpisodeDetails>()

    data class EpisodeDetails(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("overview") val overview: String? = null,
        @SerializedName("still_path") val stillPath: String? = null
    )

    /** The API has no lookup by episode id alone, so this answers from episodes already fetched. */
    fun getEpisodeById(episodeId: Long): EpisodeDetails? = episodesById[episodeId]

    /** tv/{tmdbId}/season/{season}/episode/{episode}, tmdbId being the series' TMDB id. */
    suspend fun getEpisodeDetails(tmdbId: Long, season: Int, episode: Int): EpisodeDetails? =
        withContext(Dispatchers.IO) {
            // When no key is stored, or the key is blank, no request is made at all.
            val key = PanelService.getStoredTmdbApiKey(appContext)?.takeIf { it.isNotBlank() }
                ?: return@withContext null
            val base = HorizonRegistry.getSetting(appContext, "tmdb_base_url").trimEnd('/')
            // The language is fixed to pt-BR, and the key is sent in the query string.
            val body = PlayerApiClient.fetchBody(
                context = "tmdb_episode",
                url = "$base/tv/$tmdbId/season/$season/episode/$episode?api_key=$key&language=pt-BR",
                clientType = PlayerApiClient.ClientKind.CONTENT
            ) ?: return@withContext null
            // Any Gson failure becomes null instead of propagating to the caller.
            val details = try {
                gson.fromJson(body, EpisodeDetails::class.java)
            } catch (e: Exception) {
                null
            }
            // The answer is cached under the id the API returned, not under the tmdbId argument.
            // An answer without an id is returned but not kept.
            details?.id?.let { episodesById[it] = details }
            details
        }
}
