package com.zennovex.zyon.services

import org.json.JSONObject

/** Sends the playlist access fields as JSON to the panel's update_access endpoint. */
class PlaylistAccessUpdater(
    private val service: PanelService,
    private val username: String,
    private val expDate: String?,
    private val status: String?,
    private val isTrial: String?
) {
    /**
     * Returns true when response.J() holds; otherwise, or on any exception, null. False is never
     * returned.
     */
    suspend operator fun invoke(panelUrl: String): Boolean? {
        return try {
            val deviceId = PanelService.getDeviceIdentifierFor(service)
            val body = JSONObject().apply {
                put("device", deviceId)
                put("username", username)
                // Null or blank optional fields are left out, so only device and username are
                // always sent.
                if (!expDate.isNullOrBlank()) put("exp_date", expDate)
                if (!status.isNullOrBlank()) put("status", status)
                if (!isTrial.isNullOrBlank()) put("is_trial", isTrial)
            }.toString()
            // A base ending in /api or /api/ gets update_access.php, any other gets
            // api/update_access.php, so /api is never doubled.
            val request = W9.F_2.a_2()
                .C(
                    PanelService.resolveUrlFor(
                        service,
                        panelUrl,
                        if (panelUrl.trimEnd('/').endsWith("/api")) "update_access.php" else "api/update_access.php"
                    )
                )
                .r(W9.G_2.a.h(body, W9.z_2.e.c("application/json")))
                .b()
            PanelService.getServiceClientFor(service).b(request).j().use { response ->
                if (response.J()) true else null
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
