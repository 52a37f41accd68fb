package com.zennovex.zyon.models

/**
 * A movie or series in the Kids rows; contentId is its stream id or series id.
 * progressPercentage (0..100) is shown for movies only.
 */
data class KidsContentItem(
    val type: KidsContentType,
    val contentId: Long,
    val title: String,
    val year: String? = null,
    val progressPercentage: Int? = null,
    val posterUrl: String? = null
)
