/*
 * Gates a screen on a usable login.
 */
package com.zennovex.zyon.navigation

import android.app.Activity

/**
 * First call of every post-login screen's onCreate: the screen opens only for a selected login
 * that may be used (see OrbitTokenGate); otherwise SecurityException ends onCreate.
 */
object SignalTelemetryGuard {
    fun verify(activity: Activity) {
        // The screen's class name labels the exception, and the returned login is discarded.
        OrbitTokenGate.requireValidLogin(activity, activity.javaClass.simpleName)
    }
}
