package com.zennovex.zyon.models

/**
 * One row of the global search; the stream of its type is kept to open it.
 */
data class SearchResultItem(
    val id: Long,
    val title: String,
    val subtitle: String?,
    val coverUrl: String?,
    val type: SearchResultType,
    val liveStream: LiveStream? = null,
    val vodStream: VodStream? = null,
    val seriesStream: SeriesStream? = null
)
