package com.zennovex.zyon

/**
 * Only hides the loading indicator; no other state is touched.
 */
private fun hideLoading(activity: SeriesActivity) {
    activity.setLoadingVisible(false)
}
