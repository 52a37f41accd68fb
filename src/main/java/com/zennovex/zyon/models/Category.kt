package com.zennovex.zyon.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * One entry of get_live/vod/series_categories. A data class, so indexOf and equality compare the
 * three fields.
 */
data class Category(
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("parent_id") @JsonAdapter(LenientNumberAdapter::class) val parentId: Int = 0
)
