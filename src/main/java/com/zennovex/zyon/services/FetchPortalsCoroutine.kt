/*
 * Fetches the portal list for one base URL by suspending on an asynchronous OkHttp call. The
 * device identifier is encoded into an index URL, and the call is enqueued with
 * PortalFetchCallback, which resumes with the portals or with null.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.models.Portal
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request

internal class FetchPortalsCoroutine(private val service: PanelService) : suspend (String) -> List<Portal>? {

    override suspend operator fun invoke(baseUrl: String): List<Portal>? {
        return try {
            val macAddress = service.deviceIdentifier
            val encodedMac = service.encryptOrEncode(macAddress)
            // No index URL means null without any request.
            val url = service.buildIndexUrl(baseUrl, encodedMac) ?: return null
            val request = Request.Builder().url(url).get().build()

            suspendCancellableCoroutine<List<Portal>?> { continuation ->
                val call = service.client.newCall(request)
                call.enqueue(PortalFetchCallback(baseUrl, continuation, service))
                continuation.invokeOnCancellation(FetchCancelHandler(call))
            }
        } catch (e: Exception) {
            null
        }
    }
}
