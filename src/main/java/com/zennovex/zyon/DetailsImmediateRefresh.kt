/*
 * Refreshes the details shown for a stream by delegating to bindMovieDetails.
 */
package com.zennovex.zyon

import com.zennovex.zyon.models.VodStream

internal fun VodActivity.detailsImmediateRefresh(stream: VodStream) {
    bindMovieDetails(stream)
}
