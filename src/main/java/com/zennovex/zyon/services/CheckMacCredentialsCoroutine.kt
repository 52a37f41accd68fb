/*
 * Checks the device's credentials with one GET whose URL carries the encoded identifier,
 * suspending until MacCredentialsCallback resumes with a parsed panel response or null.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.models.PanelResponse
import kotlinx.coroutines.suspendCancellableCoroutine

internal class CheckMacCredentialsCoroutine(private val service: PanelService) : suspend (String) -> PanelResponse? {
    override suspend fun invoke(p1: String): PanelResponse? {
        val baseUrl = p1
        try {
            val identifier = service.deviceIdentifier
            val encrypted = service.encryptOrEncode(identifier)
            // With no URL the check returns null before any request is made.
            val url = service.buildIndexUrl(baseUrl, encrypted) ?: return null
            val request = okhttp3.Request.Builder().url(url).get().build()
            
            val parsedResponse = suspendCancellableCoroutine<PanelResponse?> { cont ->
                val call = service.client.newCall(request)
                call.enqueue(MacCredentialsCallback(baseUrl, cont, service))
                // Cancelling the coroutine cancels the pending HTTP call.
                cont.invokeOnCancellation(MacCallCanceller(call))
            }
            return parsedResponse
        } catch (e: Exception) {
            return null
        }
    }
}
