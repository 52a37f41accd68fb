package com.zennovex.zyon

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

private class SearchTextWatcher(
    private val pending: Ref.ObjectRef<Runnable?>,
    private val activity: SeriesActivity,
    private val handler: Handler
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString().orEmpty()
        // Drop the pending debounced filter and any running filter job so an older query cannot
        // apply after this one.
        pending.element?.let { handler.removeCallbacks(it) }
        SeriesActivity.getFilterJob(activity)?.cancel()
        // Two or more characters filter after 600 ms, one character resets the list, and empty
        // text leaves search.
        if (query.length >= 2) {
            SeriesActivity.enterSearchModeDefaults(activity)
            // Debounce filtering while the user is typing.
            pending.element = Runnable {
                // The delayed filter does nothing if isDataRequested is true when it fires.
                if (!SeriesActivity.isDataRequested(activity)) {
                    SeriesActivity.filterSeriesStatic(activity, query)
                }
            }
            handler.postDelayed(pending.element!!, 600L)
        } else if (query.isEmpty()) {
            SeriesActivity.exitSearchStatic(activity, restorePrevious = false, notifySearch = true)
        } else {
            SeriesActivity.resetSeriesListStatic(activity)
        }
        activity.refreshSearchBackground(activity.edtSearchSeries.isFocused)
    }
}
