/*
 * Fetches the live content payload by calling fetchContentPayload with the type fixed to live.
 */
package com.zennovex.zyon.services

internal suspend fun liveFetchJobCoroutine(service: ContentService, baseUrl: String, username: String, password: String, forceRefresh: Boolean): ContentService.ContentPayloadResult = service.fetchContentPayload(baseUrl, username, password, "live", forceRefresh)
