/*
 * Saves one SortOrder for each content list (channels, movies and series) as the enum constant's
 * name in a private SharedPreferences file. Each getter and setter differs only in its key and
 * delegates to readOrder or writeOrder.
 */
package com.zennovex.zyon.utils

import android.content.Context

object SettingsPreferences {
    private const val USER_SETTINGS_PREFS = "user_settings"
    private const val KEY_CHANNEL_ORDER = "channel_order"
    private const val KEY_MOVIE_ORDER = "movie_order"
    private const val KEY_SERIES_ORDER = "series_order"

    /**
     * Sort order for content lists.
     */
    enum class SortOrder { DEFAULT, ALPHABETICAL }

    private fun readOrder(context: Context, key: String): SortOrder {
        val prefs = context.getSharedPreferences(USER_SETTINGS_PREFS, Context.MODE_PRIVATE)
        val stored = prefs.getString(key, null)
        // A missing value becomes "" and makes valueOf throw, as does any unknown name, so both
        // fall back to DEFAULT; renaming a constant therefore resets saved choices.
        return runCatching { SortOrder.valueOf(stored.orEmpty()) }
            .getOrDefault(SortOrder.DEFAULT)
    }

    private fun writeOrder(context: Context, key: String, order: SortOrder) {
        context.getSharedPreferences(USER_SETTINGS_PREFS, Context.MODE_PRIVATE)
            .edit().putString(key, order.name).apply()
    }

    // Getters
    fun getChannelOrder(context: Context): SortOrder = readOrder(context, KEY_CHANNEL_ORDER)
    fun getMovieOrder(context: Context): SortOrder = readOrder(context, KEY_MOVIE_ORDER)
    fun getSeriesOrder(context: Context): SortOrder = readOrder(context, KEY_SERIES_ORDER)

    // Setters
    fun setChannelOrder(context: Context, order: SortOrder) = writeOrder(context, KEY_CHANNEL_ORDER, order)
    fun setMovieOrder(context: Context, order: SortOrder) = writeOrder(context, KEY_MOVIE_ORDER, order)
    fun setSeriesOrder(context: Context, order: SortOrder) = writeOrder(context, KEY_SERIES_ORDER, order)
}
