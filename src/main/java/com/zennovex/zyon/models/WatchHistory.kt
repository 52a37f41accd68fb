package com.zennovex.zyon.models

/**
 * One watched video of one user, kept by WatchHistoryManager. Times in milliseconds.
 */
data class WatchHistory(
    val videoId: Long,
    val username: String,
    val position: Long,
    val duration: Long,
    val lastWatched: Long,
    val finished: Boolean
)
