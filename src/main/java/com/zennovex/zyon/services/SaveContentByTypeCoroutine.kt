package com.zennovex.zyon.services

import android.util.Log

internal suspend fun saveContentByTypeCoroutine(
    type: String,
    service: ContentService,
    baseUrl: String,
    username: String,
    forceRefresh: Boolean
) {
    System.currentTimeMillis()
    try {
        // Unknown types are only logged. Any Exception from an update is caught here and does not
        // reach the caller.
        when (type) {
            "live" -> service.updateLiveStreams(baseUrl, username, forceRefresh)
            "vod" -> service.updateVodStreams(baseUrl, username, forceRefresh)
            "series" -> service.updateSeriesStreams(baseUrl, username, forceRefresh)
            else -> Log.e("ContentService", "Tipo desconhecido: $type")
        }
        System.currentTimeMillis()
    } catch (ex: Exception) {
        ex.message
    }
}
