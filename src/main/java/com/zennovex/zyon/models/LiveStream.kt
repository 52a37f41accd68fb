package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * One channel of get_live_streams. Gson writes it back under the same names (last_channel_json).
 */
data class LiveStream(
    @SerializedName("num") @JsonAdapter(LenientNumberAdapter::class) val num: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("stream_id") val streamId: Long = 0L,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_ids") val categoryIds: List<Int>? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null
) {
    /** The primary category, "0" when the server sent none. */
    val categoryIdOrDefault: String
        get() = categoryId?.trim()?.takeIf { it.isNotEmpty() } ?: "0"
}
