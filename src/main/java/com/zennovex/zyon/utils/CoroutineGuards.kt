package com.zennovex.zyon.utils

import A9.J0_2
import A9.K_2
import A9.P_2
import A9.i0_2
import androidx.lifecycle.S_2
import androidx.lifecycle.T_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

fun S_2.launchGuarded(
    tag: String,
    dispatcher: K_2 = i0_2.e(),
    onError: (Throwable) -> Unit = ::handleGuardError,
    block: suspend P_2.() -> Unit
): J0_2 {
    // Runs in the scope from T_2.a(this). Any error other than cancellation goes to onError, which
    // by default drops it.
    return T_2.a(this).launch(dispatcher) {
        try {
            block()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            onError(error)
        }
    }
}

// Default error handler: the error is ignored.
private fun handleGuardError(error: Throwable) {
}
