/*
 * Callable bound to one VodActivity; invoking it clears that activity's list-loading flag through
 * a static setter.
 */
package com.zennovex.zyon

internal class HideListLoading(private val activity: VodActivity) {
    suspend operator fun invoke() {
        // Only the list-loading flag is reset here. No other state changes.
        VodActivity.setIsLoadingList(activity, false)
    }
}
