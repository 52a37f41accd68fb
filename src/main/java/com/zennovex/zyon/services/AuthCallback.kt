/*
 * Bridges an enqueued OkHttp call to a suspended coroutine, resuming it with the response, or with
 * null on an I/O failure.
 */
package com.zennovex.zyon.services

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import okhttp3.Call
import java.io.IOException

internal class AuthCallback(
    private val attempt: Int,
    private val baseUrl: String,
    private val continuation: CancellableContinuation<okhttp3.Response?>
) : okhttp3.Callback {
    override fun onFailure(call: Call, e: IOException) {
        // A transport failure becomes a null outcome, which the caller logs and retries.
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        // A response that arrives after cancellation is closed, not leaked.
        continuation.resume(response) { response.close() }
    }
}
