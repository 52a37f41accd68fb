/*
 * Bridges an enqueued registration call to a suspended coroutine, resuming with the raw Response
 * for the caller to read and close, or with null on a transport failure.
 */
package com.zennovex.zyon.services

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

internal class RegisterCallback(
    private val baseUrl: String,
    private val continuation: CancellableContinuation<Response?>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        // A response that arrives after cancellation is closed, not leaked.
        continuation.resume(response) { response.close() }
    }
}
