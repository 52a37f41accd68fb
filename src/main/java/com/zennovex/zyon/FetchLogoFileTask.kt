package com.zennovex.zyon

import java.io.File

class FetchLogoFileTask(private val activity: MainActivity) {
    /**
     * Refreshes the cached Home screen logo (if needed) and returns the resulting file.
     */
    suspend fun fetch(): File? {
        // A null result is passed through, so callers must handle a missing file.
        return activity.panelService.refreshHomeLogoIfNeeded()
    }
}
