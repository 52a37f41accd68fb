/*
 * Completes a suspended portal fetch from an OkHttp callback. Network failures, unsuccessful
 * codes, blank bodies, decrypt or parse failures and thrown exceptions all resume the continuation
 * with null; only a successfully parsed response resumes with its portals list, and each response
 * is closed.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.models.Portal
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

internal class PortalFetchCallback(
    @Suppress("unused") private val baseUrl: String,
    private val continuation: CancellableContinuation<List<Portal>?>,
    /** The service whose decryptPanelData and parseSimplePanelResponse read the answer. */
    private val service: PanelService
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (response.isSuccessful) {
                val bodyString = response.body?.string()
                if (bodyString.isNullOrBlank()) {
                    continuation.resume(null)
                    return
                }
                // runCatching turns a throwing decrypt into null, so a bad body takes the null
                // path instead of reaching the catch.
                val decrypted = runCatching { service.decryptPanelData(bodyString, "ZYON_10") }.getOrNull()
                if (decrypted == null) {
                    continuation.resume(null)
                    return
                }
                decrypted.take(200)
                // A parse that throws or yields null falls through to the null resume below.
                val simplePanelResponse = runCatching { service.parseSimplePanelResponse(decrypted) }.getOrNull()
                simplePanelResponse?.let {
                    it.portals.size
                    continuation.resume(it.portals)
                    return
                }
                continuation.resume(null)
            } else {
                continuation.resume(null)
            }
        } catch (e: Exception) {
            continuation.resume(null)
        } finally {
            // Closing here covers every branch, including the early returns after resume.
            response.close()
        }
    }
}
