/*
 * Hands a fetched VodInfoResponse for a stream straight to applyVodDetails, with no extra steps.
 */
package com.zennovex.zyon

import com.zennovex.zyon.models.VodInfoResponse
import com.zennovex.zyon.models.VodStream

internal fun VodActivity.detailsImmediateApply(stream: VodStream, response: VodInfoResponse) {
    applyVodDetails(stream, response)
}
