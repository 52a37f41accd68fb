/*
 * Sets a home background drawable on an activity's content, a view or an image view, using the
 * file from PanelService when none is given and falling back to the bundled default drawable
 * otherwise. All three entry points build the drawable through createDrawable.
 */
package com.zennovex.zyon.utils

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zennovex.zyon.R
import com.zennovex.zyon.services.PanelService
import java.io.File

object BackgroundManager {

    /**
     * Passing null explicitly here skips the PanelService lookup, so the bundled default is shown.
     */
    fun setActivityBackground(activity: Activity, file: File? = PanelService.getHomeBackgroundFile(activity)) {
        val container = activity.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
        // Uses the layout's root view, or the content frame itself when no layout has been set
        // yet.
        val target = container.getChildAt(0) ?: container
        val drawable = createDrawable(activity, file)
        target.background = drawable
    }

    fun setViewBackground(view: View?, context: Context? = view?.context, file: File? = null) {
        val ctx = context ?: return
        val target = view ?: return
        // Unlike setActivityBackground, a null file here still falls back to the PanelService
        // file.
        val drawable = createDrawable(ctx, file ?: PanelService.getHomeBackgroundFile(ctx))
        target.background = drawable
    }

    fun setImageBackground(view: ImageView?, context: Context? = view?.context, file: File? = null) {
        val ctx = context ?: return
        val drawable = createDrawable(ctx, file ?: PanelService.getHomeBackgroundFile(ctx))
        view?.setImageDrawable(drawable)
    }

    // Falls back to the bundled drawable when the file is missing or cannot be decoded
    private fun createDrawable(context: Context, file: File? = PanelService.getHomeBackgroundFile(context)): Drawable? {
        file?.takeIf { it.exists() }?.let { bitmapFile ->
            BitmapFactory.decodeFile(bitmapFile.absolutePath)?.let { bitmap ->
                return BitmapDrawable(context.resources, bitmap)
            }
        }
        return context.getDrawable(R.drawable.defaultBackground)
    }
}
