/*
 * Holds pure helpers for the player controls: cycling an aspect-ratio index and turning
 * milliseconds into a clock string.
 */
package com.zennovex.zyon.utils

import java.util.Locale

object NativePlaybackUtils {

    /** The index after current, back to 0 past the last of count modes. */
    fun nextAspectRatioIndex(current: Int, count: Int): Int = if (count <= 0) 0 else (current + 1).mod(count)

    /** "mm:ss", or "h:mm:ss" from one hour on; negative or unknown times read as "00:00". */
    fun formatTime(ms: Long): String {
        // For example, 3,725,000 ms is 3725 s: 1 hour, 2 minutes and 5 seconds, printed as
        // 1:02:05.
        val seconds = ms.coerceAtLeast(0L) / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.ROOT, "%02d:%02d", minutes, secs)
    }
}
