/*
 * Shows a decoded image file in an ImageView, falling back first to PanelService's home logo file
 * and then to the bundled default thumbnail.
 */
package com.zennovex.zyon.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.zennovex.zyon.R
import com.zennovex.zyon.services.PanelService
import java.io.File

object ThumbnailLoader {
    fun loadImage(view: ImageView?, context: Context, imageFile: File? = PanelService.getHomeLogoFile(context)) {
        if (view == null) return
        // An explicit null still falls back to the home logo; a missing file or a failed decode
        // shows default_thumbnail.
        val file = imageFile ?: PanelService.getHomeLogoFile(context)
        val loaded = file?.takeIf { it.exists() }
            ?.let { BitmapFactory.decodeFile(it.absolutePath) }
        if (loaded != null) {
            view.setImageBitmap(loaded)
        } else {
            view.setImageResource(R.drawable.default_thumbnail)
        }
    }
}
