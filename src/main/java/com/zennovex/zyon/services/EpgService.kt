/*
 * Builds the get_short_epg URL and fetches it through PlayerApiClient on the IO dispatcher. Each
 * listing object then becomes an EpgDisplayItem with a local HH:mm range, decoded text and an
 * on-air flag.
 */
package com.zennovex.zyon.services

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zennovex.zyon.models.EpgDisplayItem
import com.zennovex.zyon.network.PlayerApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A channel's coming programmes from the IPTV server (player_api.php action get_short_epg): the one
 * on air and the next ones, titles and descriptions in Base64 as the protocol sends them.
 */
class EpgService {

    /** Empty when the server has no EPG for the channel or cannot be reached. Safe on any thread. */
    suspend fun fetchEpg(serverUrl: String, username: String, password: String, streamId: Long): List<EpgDisplayItem> =
        withContext(Dispatchers.IO) {
            val base = serverUrl.trimEnd('/')
            // Credentials are form-encoded so that characters such as "&" stay inside their
            // parameter.
            val url = "$base/player_api.php?username=${encode(username)}&password=${encode(password)}" +
                "&action=get_short_epg&stream_id=$streamId"
            val body = PlayerApiClient.fetchBody("get_short_epg", url, PlayerApiClient.ClientKind.CONTENT)
                ?: return@withContext emptyList()
            // Non-JSON, a non-object, or a missing or non-array epg_listings all end in an empty
            // list.
            val listings = runCatching { JsonParser.parseString(body).asJsonObject.getAsJsonArray("epg_listings") }
                .getOrNull() ?: return@withContext emptyList()
            val now = System.currentTimeMillis() / 1000
            // A new formatter is made for each call, using the device's locale and time zone.
            val clock = SimpleDateFormat("HH:mm", Locale.getDefault())
            // Array entries that are not objects are dropped.
            listings.mapNotNull { it as? JsonObject }.map { listing ->
                val start = listing.get("start_timestamp")?.asLong ?: 0L
                val stop = listing.get("stop_timestamp")?.asLong ?: 0L
                // isCurrentProgram is half-open: with start 100 and stop 200 it is true at 199 and
                // false at 200. Missing timestamps become 0, so the programme shows the epoch
                // start and is never current.
                EpgDisplayItem(
                    title = decode(listing.get("title")?.asString).orEmpty(),
                    time = "${clock.format(Date(start * 1000))} - ${clock.format(Date(stop * 1000))}",
                    description = decode(listing.get("description")?.asString),
                    startTimestamp = start,
                    stopTimestamp = stop,
                    isCurrentProgram = start <= now && now < stop
                )
            }
        }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /**
     * Blank decoded text becomes null, and title then falls back to empty text.
     */
    private fun decode(value: String?): String? =
        value?.let { String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8) }?.takeIf { it.isNotBlank() }
}
