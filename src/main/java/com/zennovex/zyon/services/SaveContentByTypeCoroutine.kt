/*
 * Routes a response body to the ContentService update method for its type. Unknown types are only
 * logged, and any Exception thrown by an update is caught and ignored.
 */
package com.zennovex.zyon.services

import android.util.Log

internal suspend fun saveContentByTypeCoroutine(
    type: String,
    service: ContentService,
    username: String,
    body: String,
    forceRefresh: Boolean
) {
    try {
        when (type) {
            "live" -> service.updateLiveStreams(username, body, forceRefresh)
            "vod" -> service.updateVodStreams(username, body, forceRefresh)
            "series" -> service.updateSeriesStreams(username, body, forceRefresh)
            else -> Log.e("ContentService", "Tipo desconhecido: $type")
        }
    } catch (ex: Exception) {
    }
}
