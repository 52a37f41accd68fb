/*
 * Opens the options dialog for a pending stream by delegating to showVodOptions.
 */
package com.zennovex.zyon

import com.zennovex.zyon.models.VodStream

internal fun VodActivity.pendingVodDialogOpen(stream: VodStream) {
    showVodOptions(stream)
}
