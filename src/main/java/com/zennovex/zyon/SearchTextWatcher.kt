/*
 * Debounces search input for VodActivity: each edit cancels any queued or running search, then
 * schedules a new search after 600 ms, restores the default list, or hides details, depending on
 * query length.
 */
package com.zennovex.zyon

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

internal class SearchTextWatcher(
    private val activity: VodActivity,
    private val handler: Handler
) : TextWatcher {
    /**
     * Last posted delayed search, kept so the next edit can remove it from the handler.
     */
    private var pendingSearch: Runnable? = null

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString().orEmpty()
        pendingSearch?.let(handler::removeCallbacks)
        activity.searchJob?.cancel()
        // A cancelled search never clears its loading flag itself.
        activity.isSearchLoading = false

        when {
            // E.g. typing "ab" enters search mode and posts a search that runs only if no edit
            // follows within 600 ms; a single character only hides details.
            query.length >= 2 -> {
                activity.enterSearchMode()
                val searchTask = Runnable { runDelayedSearch(activity, query) }
                pendingSearch = searchTask
                handler.postDelayed(searchTask, 600)
            }

            query.isEmpty() -> activity.showDefaultList(showLoader = false, animate = true)
            else -> activity.animateDetailsOut()
        }

        activity.setSearchFocused(activity.edtSearchVod.isFocused)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    private companion object {
        private fun runDelayedSearch(activity: VodActivity, query: String) {
            if (!activity.isSearchLoading) {
                activity.performSearch(query)
            }
        }
    }
}
