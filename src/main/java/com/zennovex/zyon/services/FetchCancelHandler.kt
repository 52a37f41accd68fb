/*
 * Cancels its wrapped OkHttp call whenever invoked; the cause is ignored.
 */
package com.zennovex.zyon.services

import okhttp3.Call

internal class FetchCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
