/*
 * Judges sync timestamps (epoch milliseconds) against a fixed 4-hour lifetime and formats the time
 * left.
 */
package com.zennovex.zyon.services

import java.util.Locale
import java.util.concurrent.TimeUnit

/** How long synced content stays fresh: the 4 hours AuthService also waits before a full sync. */
object CacheConfig {
    private val TTL_MS = TimeUnit.HOURS.toMillis(4)

    /** No timestamp (0 or less) counts as expired. */
    fun isExpired(timestamp: Long): Boolean = timestamp <= 0L || timeRemaining(timestamp) <= 0L

    /**
     * Negative once the lifetime has passed: a sync made 5 hours ago gives about minus 1 hour.
     */
    fun timeRemaining(timestamp: Long): Long = timestamp + TTL_MS - System.currentTimeMillis()

    /** For example "2h 05min". */
    fun format(ms: Long): String {
        // Negative input shows as "0h 00min"; 7,500,000 ms is 125 minutes.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms.coerceAtLeast(0L))
        return String.format(Locale.ROOT, "%dh %02dmin", minutes / 60, minutes % 60)
    }
}
