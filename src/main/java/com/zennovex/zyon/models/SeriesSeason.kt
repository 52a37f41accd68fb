package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * One entry of get_series_info "seasons".
 */
data class SeriesSeason(
    @SerializedName("air_date") val airDate: String? = null,
    @SerializedName("episode_count") @JsonAdapter(LenientNumberAdapter::class) val episodeCount: Int? = null,
    @SerializedName("id") @JsonAdapter(LenientNumberAdapter::class) val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("season_number") @JsonAdapter(LenientNumberAdapter::class) val seasonNumber: Int? = null,
    @SerializedName("vote_average") @JsonAdapter(LenientNumberAdapter::class) val voteAverage: Double? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("cover_big") val coverBig: String? = null
)
