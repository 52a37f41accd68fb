/*
 * Formats the play URL for live channels, movies and episodes. The three public builders differ
 * only in the path kind they pass to build.
 */
package com.zennovex.zyon.navigation

import android.content.Context
import android.net.Uri

/**
 * Stream URLs on an IPTV server: <server>/live|movie|series/<user>/<password>/<id>.<ext>, user and
 * password percent-encoded as path segments.
 */
object DeltaStreamMux {
    private fun build(serverUrl: String, kind: String, username: String, password: String, streamId: String, ext: String): String {
        // A slash is added only when it is missing, so "server" and "server/" both end up with
        // exactly one.
        val base = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
        // Uri.encode keeps a "/" or a space in the credentials from splitting the path ("a b"
        // becomes "a%20b"); streamId and ext go in as given.
        return "$base$kind/${Uri.encode(username)}/${Uri.encode(password)}/$streamId.$ext"
    }

    fun buildLiveStreamUrl(context: Context, serverUrl: String, username: String, password: String, streamId: String, ext: String): String =
        build(serverUrl, "live", username, password, streamId, ext)

    fun buildVodStreamUrl(context: Context, serverUrl: String, username: String, password: String, streamId: String, ext: String): String =
        build(serverUrl, "movie", username, password, streamId, ext)

    fun buildSeriesStreamUrl(context: Context, serverUrl: String, username: String, password: String, episodeId: String, ext: String): String =
        build(serverUrl, "series", username, password, episodeId, ext)
}
