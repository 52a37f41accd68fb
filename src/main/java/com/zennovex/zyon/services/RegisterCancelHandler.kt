/*
 * Cancels the wrapped registration call when invoked, ignoring the cause.
 */
package com.zennovex.zyon.services

import okhttp3.Call

internal class RegisterCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
