/*
 * Switches a window to edge-to-edge layout and hides its system bars, which a swipe only brings
 * back temporarily.
 */
package com.zennovex.zyon.utils

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import android.view.Window

object FullscreenHelper {
    fun applyFullscreen(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        controller.hide(7 or 512)
    }
}
