/*
 * Tracks, for each username and content type, whether a sync is running and when that flag last
 * changed, in a private SharedPreferences file. setRunning writes both values and then broadcasts
 * the new state within the app's own package, while isRunning and getLastSyncTime read the values
 * back. Every call catches all exceptions, so reads fall back to false or 0 and a failed write or
 * broadcast is silently dropped.
 */
package com.zennovex.zyon.utils

import android.content.Context
import android.content.Intent

object ContentSyncState {
    private const val SYNC_PREFS_NAME = "content_sync_state"
    private const val RUNNING_KEY_PREFIX = "running_"
    private const val LAST_SYNC_KEY_PREFIX = "last_sync_"
    
    const val ACTION_SYNC_STATE_CHANGED = "com.zennovex.zyon.SYNC_STATE_CHANGED"
    const val EXTRA_USERNAME = "extra_username"
    const val EXTRA_TYPE = "extra_type"
    const val EXTRA_RUNNING = "extra_running"

    /**
     * Example: username "alice" and type "movies" give "running_alice_movies"; lastSyncKey builds
     * the same suffix under its own prefix.
     */
    private fun runningKey(username: String, type: String) = "${RUNNING_KEY_PREFIX}${username}_${type}"

    private fun lastSyncKey(username: String, type: String) = "${LAST_SYNC_KEY_PREFIX}${username}_${type}"

    fun isRunning(context: Context, username: String, type: String): Boolean {
        return try {
            context.getSharedPreferences(SYNC_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(runningKey(username, type), false)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The stamp is written on every setRunning call, both when a sync starts and when it stops, so
     * it records the last state change rather than the last completion; 0 means no state was ever
     * recorded.
     */
    fun getLastSyncTime(context: Context, username: String, type: String): Long {
        return try {
            context.getSharedPreferences(SYNC_PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(lastSyncKey(username, type), 0L)
        } catch (_: Exception) {
            0L
        }
    }

    fun setRunning(context: Context, username: String, type: String, running: Boolean) {
        try {
            // apply writes to disk later but updates the in-memory preferences at once, so a
            // receiver that calls isRunning after the broadcast below already sees the new value.
            context.getSharedPreferences(SYNC_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(runningKey(username, type), running)
                .putLong(lastSyncKey(username, type), System.currentTimeMillis())
                .apply()
            // Receivers filter on ACTION_SYNC_STATE_CHANGED and read these three extras; only
            // this app's own receivers get it.
            val intent = Intent(ACTION_SYNC_STATE_CHANGED).apply {
                setPackage(context.packageName)
                putExtra(EXTRA_USERNAME, username)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_RUNNING, running)
            }
            context.sendBroadcast(intent)
        } catch (_: Exception) {
            // ignore
        }
    }
}
