package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zennovex.zyon.utils.BackdropPathDeserializer

/**
 * One series of get_series. backdrop_path comes as a string or as an array.
 */
data class SeriesStream(
    @SerializedName("series_id") val seriesId: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("backdrop_path") @JsonAdapter(BackdropPathDeserializer::class) val backdropPath: List<String>? = null,
    @SerializedName("last_modified") val lastModified: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_ids") val categoryIds: List<Int>? = null,
    @SerializedName("releaseDate") val releaseDate: String? = null,
    @SerializedName("release_date") val releaseDateAlt: String? = null
) {
    /** The category, "0" when the server sent none. */
    val categoryIdOrDefault: String
        get() = categoryId?.trim()?.takeIf { it.isNotEmpty() } ?: "0"
}
