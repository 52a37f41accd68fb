package com.zennovex.zyon

/**
 * Hides the indicator only; the error is not reported here.
 */
private fun hideLoadingOnError(activity: SeriesActivity) {
    activity.setLoadingVisible(false)
}
