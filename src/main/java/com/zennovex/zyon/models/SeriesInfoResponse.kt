/*
 * Gson model of get_series_info: the season list, the series-level info and each season's
 * episodes. Only Info.tmdbId goes through the lenient number adapter; episode numbers, seasons and
 * durations arrive as text for the caller to parse.
 */
package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The get_series_info answer: seasons, series info and the episodes keyed by season ("1", "2.0").
 */
data class SeriesInfoResponse(
    @SerializedName("seasons") val seasons: List<SeriesSeason>? = null,
    @SerializedName("info") val info: Info? = null,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>? = null
) {
    /**
     * tmdbId is read from tmdb_id or from tmdb, as a number or as numeric text. Anything else
     * leaves it null, and so does a missing key.
     */
    data class Info(
        @SerializedName("tmdb_id", alternate = ["tmdb"]) @JsonAdapter(LenientNumberAdapter::class) val tmdbId: Long? = null,
        @SerializedName("cover") val cover: String? = null
    )

    /**
     * Every field is optional text, so an episode that lacks any key still deserializes.
     * episodeNumber and season need parsing before they can be used as numbers.
     */
    data class Episode(
        @SerializedName("id") val id: String? = null,
        @SerializedName("episode_num") val episodeNumber: String? = null,
        @SerializedName("season") val season: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("container_extension") val containerExtension: String? = null,
        @SerializedName("added") val added: String? = null,
        @SerializedName("custom_sid") val customSid: String? = null,
        @SerializedName("direct_source") val directSource: String? = null,
        @SerializedName("info") val info: EpisodeInfo? = null
    )

    /** Numbers here stay text; SeriesDetailsService parses them itself. */
    data class EpisodeInfo(
        @SerializedName("tmdb_id") val tmdbId: String? = null,
        @SerializedName("movie_image") val movieImage: String? = null,
        @SerializedName("cover_big") val coverBig: String? = null,
        @SerializedName("duration") val duration: String? = null,
        @SerializedName("duration_secs") val durationSecs: String? = null,
        @SerializedName("releasedate", alternate = ["release_date", "air_date"]) val releaseDate: String? = null,
        @SerializedName("rating") val rating: String? = null,
        @SerializedName("plot") val plot: String? = null
    )
}
