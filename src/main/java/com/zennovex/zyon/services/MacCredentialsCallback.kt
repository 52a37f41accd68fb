/*
 * Completes the credential check's coroutine from OkHttp callbacks, decrypting and parsing a
 * successful non-empty body and resuming with null in every other case.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.models.PanelResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import okhttp3.Call
import java.io.IOException

internal class MacCredentialsCallback(
    private val baseUrl: String,
    private val continuation: CancellableContinuation<PanelResponse?>,
    private val service: PanelService
) : okhttp3.Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        try {
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null && responseBody.isNotEmpty()) {
                    val decrypted = service.decryptPanelData(responseBody, "ZYON_10")
                    continuation.resume(service.parseSimplePanelResponse(decrypted))
                    // Returns early so the fall-through resume below is not reached; the finally
                    // block still closes the response.
                    return
                }
            }
            continuation.resume(null)
        } catch (e: Exception) {
            // Decryption or parsing errors resume with null rather than leaving the coroutine
            // suspended.
            continuation.resume(null)
        } finally {
            response.close()
        }
    }
}
