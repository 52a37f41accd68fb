package com.zennovex.zyon

import com.zennovex.zyon.models.PanelResponse

class PanelResponseFetchTask(private val activity: MainActivity) {
    /**
     * Calls panelService.authenticateByMac() and returns the PanelResponse (null when no panel URL
     * answered).
     */
    suspend fun fetch(): PanelResponse? {
        // Exceptions are not caught here, so they reach fetch's caller.
        return activity.panelService.authenticateByMac()
    }
}
