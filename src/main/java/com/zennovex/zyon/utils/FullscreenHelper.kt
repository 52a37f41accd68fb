package com.zennovex.zyon.utils

import C2.E0_2
import C2.Q0_2

import android.view.Window

object FullscreenHelper {
    fun applyFullscreen(window: Window) {
        E0_2.d(window, false)
        val controller = Q0_2(window, window.decorView)
        controller.j(2)
        // 7 or 512 evaluates to 519, so both bit sets reach one call.
        controller.d(7 or 512)
    }
}
