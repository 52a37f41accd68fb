package com.zennovex.zyon.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zennovex.zyon.navigation.BeaconOverlay
import com.zennovex.zyon.network.ServiceClients
import com.zennovex.zyon.utils.DeviceIdSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps the two most recent QR bitmaps in memory so readers can get them without a network call,
 * and refreshes them in the background.
 */
object PanelAssetCache {
    private const val TAG = "PanelAssetCache"

    private val playlistQrBitmap = AtomicReference<Bitmap?>(null)
    private val loginQrBitmap    = AtomicReference<Bitmap?>(null)
    private val warmingUp        = AtomicBoolean(false)

    // Returns null unless the response is successful and declares an image content type.
    private fun downloadQr(context: Context, url: String): Bitmap? {
        return try {
            val req = Request.Builder().url(url).build()
            ServiceClients.getNetworkClient(context).newCall(req).execute().use {
                // Any non-2xx response, or a body that is not an image, counts as no QR for this
                // portal, so the caller moves on to the next candidate.
                if (!it.isSuccessful) return null
                val contentType = it.header("Content-Type").orEmpty()
                if (!contentType.contains("image", ignoreCase = true)) return null
                // Gives null when the body is missing or cannot be decoded.
                it.body?.byteStream()?.use { s -> BitmapFactory.decodeStream(s) }
            }
        } catch (_: Exception) { null }
    }

    private fun fetchLoginQr(context: Context): Bitmap? {
        // Candidates are tried in order. The first portal that yields a bitmap becomes the active
        // panel URL, and the rest are skipped.
        PanelService.getPanelUrlCandidates(context).forEach { portal ->
            val url = runCatching { BeaconOverlay.buildQrManualUrl(context, portal) }.getOrNull() ?: return@forEach
            val bmp = downloadQr(context, url) ?: return@forEach
            loginQrBitmap.set(bmp)
            PanelService.setActivePanelUrl(context, portal)
            return bmp
        }
        // Clearing the cache on total failure means the getter shows nothing rather than an image
        // from an earlier portal.
        loginQrBitmap.set(null)
        return null
    }

    private fun fetchPlaylistQr(context: Context): Bitmap? {
        val deviceId = DeviceIdSource.getSerialNumber(context)
        PanelService.getPanelUrlCandidates(context).forEach { portal ->
            val url = runCatching { BeaconOverlay.buildQrUrl(context, portal, deviceId) }.getOrNull() ?: return@forEach
            val bmp = downloadQr(context, url) ?: return@forEach
            playlistQrBitmap.set(bmp)
            PanelService.setActivePanelUrl(context, portal)
            return bmp
        }
        playlistQrBitmap.set(null)
        return null
    }

    /**
     * Plain reads of the cached values, which may be null before the first fetch or after a failed
     * one.
     */
    val loginQr:    Bitmap? get() = loginQrBitmap.get()
    val playlistQr: Bitmap? get() = playlistQrBitmap.get()

    suspend fun refreshLoginQr(context: Context): Bitmap? =
        withContext(Dispatchers.IO) { fetchLoginQr(context) }

    suspend fun refreshPlaylistQr(context: Context): Bitmap? =
        withContext(Dispatchers.IO) { fetchPlaylistQr(context) }

    // Only one warmup runs at a time; concurrent calls return immediately.
    suspend fun warmup(context: Context) {
        if (!warmingUp.compareAndSet(false, true)) return
        try {
            withContext(Dispatchers.IO) {
                // Each fetch has its own runCatching, so a playlist failure still lets the login
                // fetch run. Login runs second, so if playlist succeeds on portal A and login on
                // portal B, B ends as the active panel URL.
                runCatching { fetchPlaylistQr(context) }
                runCatching { fetchLoginQr(context) }
            }
        } finally { warmingUp.set(false) }
    }
}
