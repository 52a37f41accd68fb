package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * One movie of get_vod_streams. Gson writes it back under the same names (vod_stream_json).
 */
data class VodStream(
    @SerializedName("stream_id") val streamId: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("releaseDate", alternate = ["release_date", "releasedate"]) val releaseDate: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("rating") @JsonAdapter(LenientNumberAdapter::class) val rating: Double? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null,
    @SerializedName("episode_run_time") @JsonAdapter(LenientNumberAdapter::class) val episodeRunTimeAsLong: Long? = null,
    @SerializedName("category_id") val categoryId: String? = null
) {
    /** The category, "0" when the server sent none. */
    val categoryIdOrDefault: String
        get() = categoryId?.trim()?.takeIf { it.isNotEmpty() } ?: "0"
}
