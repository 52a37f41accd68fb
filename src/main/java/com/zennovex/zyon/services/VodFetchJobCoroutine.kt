/*
 * Fetches the vod content payload by calling fetchContentPayload with the type fixed to vod.
 */
package com.zennovex.zyon.services

internal suspend fun vodFetchJobCoroutine(service: ContentService, baseUrl: String, username: String, password: String, forceRefresh: Boolean): ContentService.ContentPayloadResult = service.fetchContentPayload(baseUrl, username, password, "vod", forceRefresh)
