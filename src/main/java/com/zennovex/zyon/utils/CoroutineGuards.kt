package com.zennovex.zyon.utils

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

fun LifecycleOwner.launchGuarded(
    tag: String,
    context: CoroutineDispatcher = Dispatchers.Main,
    errorHandler: (Throwable) -> Unit = ::handleGuardError,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Runs in lifecycleScope. Any error other than cancellation goes to errorHandler, which
    // by default logs it.
    return lifecycleScope.launch(context) {
        try {
            block()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            errorHandler(error)
        }
    }
}

// Default error handler: the error is logged and otherwise ignored.
private fun handleGuardError(error: Throwable) {
    Log.w("launchGuarded", "Unhandled error", error)
}
