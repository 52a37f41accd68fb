package com.zennovex.zyon

import android.widget.ImageView
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.ThumbnailLoader

class WarmupSplashTask(private val activity: MainActivity) {
    /**
     * Applies the activity background and loads the splash image.
     * Does nothing once the activity is finishing; failures are ignored.
     */
    fun warmup() {
        // Nothing is set up for an activity that is finishing.
        if (activity.isFinishing) return
        // Any exception is swallowed so a failed warmup never reaches the caller.
        try {
            BackgroundManager.setActivityBackground(activity)
            ThumbnailLoader.loadImage(
                activity.findViewById<ImageView>(R.id.splashImage),
                activity
            )
        } catch (e: Exception) {
        }
    }
}
