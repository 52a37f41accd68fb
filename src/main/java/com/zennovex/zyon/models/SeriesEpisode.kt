package com.zennovex.zyon.models

/**
 * One episode as the app keeps it (built by SeriesDetailsService, stored by DatabaseHelper, passed
 * as JSON in intent extras). overview is filled later from TMDB; plot comes from the server.
 */
data class SeriesEpisode(
    val episodeId: String,
    val seriesId: Long,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val episodeCode: String? = null,
    val title: String? = null,
    val extension: String? = null,
    val durationFormatted: String? = null,
    val durationSeconds: Int? = null,
    val releaseDate: String? = null,
    val posterUrl: String? = null,
    val coverUrl: String? = null,
    val rating: String? = null,
    val plot: String? = null,
    val progressSeconds: Long? = null,
    val tmdbId: Long? = null,
    val addedTimestamp: String? = null,
    val customSid: String? = null,
    val directSource: String? = null,
    val updatedAt: Long = 0L,
    val overview: String? = null
)
