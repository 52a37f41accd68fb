/*
 * Keeps an optional user-agent override in memory and in private shared preferences, and lets
 * ServiceClients use it in place of the native default. Reads check the cache first, then the
 * preferences through an application context found by reflection, then the caller's default.
 * Saving updates the cache at once, and the preferences only when a context is given.
 */
package com.zennovex.zyon.network

import android.content.Context

object UserAgentConfig {
    private const val TAG = "UserAgentConfig"
    private const val PREFS_NAME = "tmdb_config"
    private const val KEY_USER_AGENT = "panel_user_agent"

    /**
     * Holds only non-blank values. When the preferences have none it stays null, so each lookup
     * reads the preferences again.
     */
    @Volatile private var cachedUserAgent: String? = null

    private fun loadUserAgent(): String? {
        cachedUserAgent?.let { return it }
        
        val appContext = findApplicationContext() ?: return null
        val prefs = appContext
            .getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
        cachedUserAgent = prefs
            .getString(KEY_USER_AGENT, null)
            ?.takeIf { it.isNotBlank() }
        return cachedUserAgent
    }

    /**
     * Reaches the current Application through hidden framework methods, trying ActivityThread
     * first and AppGlobals second. Returns null if both throw or yield no context.
     */
    private fun findApplicationContext(): android.content.Context? {
        return try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val method = activityThread.getMethod("currentApplication")
            val application = method.invoke(null) as? android.content.Context
            application?.applicationContext
        } catch (e: Exception) {
            try {
                val appGlobals = Class.forName("android.app.AppGlobals")
                val method = appGlobals.getMethod("getInitialApplication")
                val application = method.invoke(null) as? android.content.Context
                application?.applicationContext
            } catch (e2: Exception) {
                null
            }
        }
    }

    fun getUserAgent(defaultAgent: String): String {
        val cached = cachedUserAgent
        if (cached != null) return cached
        
        return loadUserAgent() ?: defaultAgent
    }

    /**
     * Blank or whitespace input becomes null, which clears the cache. With a context it also
     * removes the stored key, since putString with null acts as remove, and apply writes
     * asynchronously.
     */
    fun saveUserAgent(userAgent: String?, context: Context? = null) {
        val normalized = userAgent
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        cachedUserAgent = normalized
        context?.applicationContext
            ?.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE)
            ?.edit()
            ?.putString(KEY_USER_AGENT, normalized)
            ?.apply()
    }

    /**
     * Puts the override first and drops defaults that start with it, case-sensitively. Example:
     * override A/1 with defaults [A/1 x, B] gives [A/1, B]. With no override the list is returned
     * as is.
     */
    fun filterUserAgents(defaults: List<String>): List<String> {
        val userAgent = cachedUserAgent?.takeIf { it.isNotBlank() }
            ?: loadUserAgent()?.takeIf { it.isNotBlank() }
            ?: return defaults

        val filtered = defaults.filter { entry ->
            !entry.startsWith(userAgent, ignoreCase = false)
        }
        return listOf(userAgent) + filtered
    }
}
