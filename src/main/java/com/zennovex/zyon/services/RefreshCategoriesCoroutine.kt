/*
 * Refreshes categories for live, vod and series one after another, wrapping each type in a loading
 * and then an idle StreamState update. For each type, fetchCategories runs first. On success, that
 * type's content is fetched without forcing a refresh. On failure, a warning is logged and the
 * type is left out of the result. The returned result lists the types that succeeded, and the
 * added and removed maps have keys only for those types.
 */
package com.zennovex.zyon.services

import android.util.Log

internal suspend fun refreshCategoriesCoroutine(
    updateStreamState: (StreamState) -> Unit,
    service: ContentService,
    baseUrl: String,
    username: String,
    password: String
): ContentService.CategoryRefreshResult {
    val types = listOf(
        "live",
        "vod",
        "series"
    )
    val updatedTypes = mutableListOf<String>()
    val added = mutableMapOf<String, List<String>>()
    val removed = mutableMapOf<String, List<String>>()
    types.forEach { type ->
        val loadingState = when (type) {
            "live" -> StreamState.Live(true)
            "vod" -> StreamState.Vod(true)
            "series" -> StreamState.Series(true)
            else -> null
        }
        loadingState?.let { updateStreamState(it) }
        val result = service.fetchCategories(baseUrl, username, password, type)
        if (result.success) {
            // Only successful types refresh their content (a 304 when unchanged) and are listed,
            // and their added and removed lists are always empty.
            service.fetchAllContentByType(baseUrl, username, password, type, false)
            updatedTypes.add(type)
            added[type] = emptyList()
            removed[type] = emptyList()
        } else {
            Log.w("ContentService", "refreshCategoriesIfChanged: falha ao atualizar $type -> ${result.error}")
        }
        val idleState = when (type) {
            "live" -> StreamState.Live(false)
            "vod" -> StreamState.Vod(false)
            "series" -> StreamState.Series(false)
            else -> null
        }
        // The idle state is sent after both success and failure, so each type's loading flag is
        // cleared before the next type starts.
        idleState?.let { updateStreamState(it) }
    }
    return ContentService.CategoryRefreshResult(
        updatedTypes = updatedTypes,
        addedCategories = added,
        removedCategories = removed
    )
}
