/*
 * Suspend wrapper that passes every argument unchanged to ContentService.fetchAllContent and
 * returns its ContentResult, adding no logic of its own.
 */
package com.zennovex.zyon.services

internal suspend fun contentDeferredFetchCoroutine(
    service: ContentService,
    baseUrl: String,
    username: String,
    password: String,
    updateStreamState: (StreamState) -> Unit,
    forceRefresh: Boolean
): ContentService.ContentResult = service.fetchAllContent(
    baseUrl, username, password, updateStreamState, forceRefresh
)
