/*
 * Gson model of get_vod_info that keeps only plot, genre, rating and backdrops.
 */
package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zennovex.zyon.utils.BackdropPathDeserializer

/**
 * The get_vod_info answer, as far as the movie details panel shows it.
 */
data class VodInfoResponse(
    @SerializedName("info") val info: Info? = null
) {
    /**
     * rating is read leniently: 7.5, "7.5" and "" give 7.5, 7.5 and null. backdropPath goes
     * through BackdropPathDeserializer.
     */
    data class Info(
        @SerializedName("plot") val plot: String? = null,
        @SerializedName("genre") val genre: String? = null,
        @SerializedName("rating") @JsonAdapter(LenientNumberAdapter::class) val rating: Double? = null,
        @SerializedName("backdrop_path") @JsonAdapter(BackdropPathDeserializer::class) val backdropPath: List<String>? = null
    )
}
