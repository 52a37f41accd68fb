/*
 * One movie's saved progress, from which the display percentage and the progress-bar test are
 * derived.
 */
package com.zennovex.zyon.models

/**
 * Playback progress of one movie for one user. percentageWatched is a fraction (0.25 = a quarter).
 */
data class VodProgress(
    val vodId: Long,
    val streamId: String?,
    val username: String,
    val lastPositionMs: Long,
    val totalDurationMs: Long,
    val percentageWatched: Double,
    val isCompleted: Boolean,
    val lastWatchedAt: Long
) {
    /**
     * Truncates, then clamps: 0.257 gives 25, 1.3 gives 100, and -0.1 gives 0.
     */
    val percentageInt: Int
        get() = (percentageWatched * 100).toInt().coerceIn(0, 100)

    /** Worth a progress bar: unfinished and past the first 5 seconds, as the resume checks use. */
    fun hasSignificantProgress(): Boolean = !isCompleted && lastPositionMs > 5000L
}
