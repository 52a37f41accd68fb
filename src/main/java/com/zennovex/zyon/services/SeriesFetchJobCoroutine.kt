/*
 * Fetches the series content payload by calling fetchContentPayload, passing the other arguments
 * through unchanged.
 */
package com.zennovex.zyon.services

internal suspend fun seriesFetchJobCoroutine(service: ContentService, baseUrl: String, username: String, password: String, forceRefresh: Boolean): ContentService.ContentPayloadResult = service.fetchContentPayload(baseUrl, username, password, "series", forceRefresh)
