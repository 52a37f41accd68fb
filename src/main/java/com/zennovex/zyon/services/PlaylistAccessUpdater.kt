/*
 * Builds a JSON body from the service's device identifier and the constructor's access fields,
 * posts it to an update_access.php path resolved against the given panel URL, and maps the outcome
 * to true or null. The class is itself a suspend function of the panel URL, so callers invoke it
 * directly with that URL.
 */
package com.zennovex.zyon.services

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Sends the playlist access fields as JSON to the panel's update_access endpoint. */
class PlaylistAccessUpdater(
    private val service: PanelService,
    private val username: String,
    private val expDate: String?,
    private val status: String?,
    private val isTrial: String?
) : suspend (String) -> Boolean? {
    /**
     * Returns true when the response is successful; otherwise, or on any exception, null. False is
     * never returned.
     */
    override suspend operator fun invoke(panelUrl: String): Boolean? {
        return try {
            val deviceId = service.deviceIdentifier
            val body = JSONObject().apply {
                put("device", deviceId)
                put("username", username)
                // Null or blank optional fields are left out of the JSON rather than sent empty.
                if (!expDate.isNullOrBlank()) put("exp_date", expDate)
                if (!status.isNullOrBlank()) put("status", status)
                if (!isTrial.isNullOrBlank()) put("is_trial", isTrial)
            }.toString()
            // A panel URL already ending in /api, with or without a trailing slash, gets only
            // update_access.php; any other URL gets api/update_access.php.
            val request = okhttp3.Request.Builder()
                .url(
                    service.resolveUrl(
                        panelUrl,
                        if (panelUrl.trimEnd('/').endsWith("/api")) "update_access.php" else "api/update_access.php"
                    )
                )
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()
            // execute blocks the calling thread, and use closes the response on every path.
            service.client.newCall(request).execute().use { response ->
                if (response.isSuccessful) true else null
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
