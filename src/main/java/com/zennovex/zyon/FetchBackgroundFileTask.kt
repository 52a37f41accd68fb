package com.zennovex.zyon

import java.io.File

class FetchBackgroundFileTask(private val activity: MainActivity) {
    /**
     * Refreshes the cached Home screen background (if needed) and returns the resulting file.
     */
    suspend fun fetch(): File? {
        // A null result is passed through, so callers must handle a missing file.
        return activity.panelService.refreshHomeBackgroundIfNeeded()
    }
}
