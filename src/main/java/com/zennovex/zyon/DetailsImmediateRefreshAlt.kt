package com.zennovex.zyon

import com.zennovex.zyon.models.VodStream

internal fun VodActivity.detailsImmediateRefreshAlt(stream: VodStream) {
    // Same rebinding as detailsImmediateRefresh, using only the given stream.
    bindMovieDetails(stream)
}
