/*
 * Builds the panel's URLs from a base URL. Every builder goes through join, and query values go
 * through encode.
 */
package com.zennovex.zyon.navigation

import android.content.Context
import java.net.URLEncoder

/**
 * Panel URLs, in the shapes the panel answers (stubs/server): mhso.php (POST, MAC login),
 * index.php?mac= (portal index), add.php?data= (registration) and qr.php (QR images).
 */
object BeaconOverlay {
    /**
     * Strips trailing slashes from base first, so a base ending in "/" still gives a single slash
     * before path.
     */
    private fun join(base: String, path: String): String = base.trimEnd('/') + "/" + path

    /**
     * Form-encodes the value, so a space becomes "+" and a "&" or "=" cannot break the query.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    fun buildMhsoUrl(context: Context, baseUrl: String): String = join(baseUrl, "mhso.php")

    fun buildIndexUrl(context: Context, baseUrl: String, relativePath: String): String =
        join(baseUrl, "index.php?mac=" + encode(relativePath))

    fun buildAddUrl(context: Context, baseUrl: String, encodedInfo: String): String =
        join(baseUrl, "add.php?data=" + encode(encodedInfo))

    /** The login screen's QR; portal is a panel base URL. */
    fun buildQrManualUrl(context: Context, portal: String): String? =
        portal.takeIf { it.contains("://") }?.let { join(it, "qr.php") }

    /** The playlist QR of this device; portal is a panel base URL. */
    fun buildQrUrl(context: Context, portal: String, deviceId: String): String? {
        // Gives null unless portal contains "://" and a non-blank device id is present.
        if (!portal.contains("://") || deviceId.isBlank()) return null
        return join(portal, "qr.php?device=" + encode(deviceId))
    }
}
