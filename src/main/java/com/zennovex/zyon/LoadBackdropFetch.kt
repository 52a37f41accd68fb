/*
 * Forwards the possibly null backdrop URL unchanged to loadBackdrop.
 */
package com.zennovex.zyon

internal fun VodActivity.loadBackdropFetch(url: String?) {
    loadBackdrop(url)
}
