/*
 * Cancels the wrapped OkHttp call when invoked as a coroutine cancellation handler.
 */
package com.zennovex.zyon.services

import okhttp3.Call

internal class MacCallCanceller(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        cancelCall(cause)
    }

    fun cancelCall(cause: Throwable?) {
        call.cancel()
    }
}
