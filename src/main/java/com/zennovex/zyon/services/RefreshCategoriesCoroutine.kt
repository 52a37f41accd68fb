package com.zennovex.zyon.services

import android.util.Log
import com.zennovex.zyon.models.Category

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
    val added = mutableMapOf<String, List<Category>>()
    val removed = mutableMapOf<String, List<Category>>()
    // Types run one after another. Each is bracketed by a loading state and an idle state, and a
    // failed type is logged without stopping the others.
    types.forEach { type ->
        val loadingState = when (type) {
            "live" -> StreamState.LiveState(true)
            "vod" -> StreamState.VodState(true)
            "series" -> StreamState.SeriesState(true)
            else -> null
        }
        loadingState?.let { updateStreamState(it) }
        val result = service.fetchCategoriesFor(baseUrl, username, password, type)
        if (result.isSuccess) {
            // Only successful types are saved and listed, and their added and removed lists are
            // always empty.
            service.saveCategoriesFor(baseUrl, username, password, type, false)
            updatedTypes.add(type)
            added[type] = emptyList()
            removed[type] = emptyList()
        } else {
            Log.w("ContentService", "refreshCategoriesIfChanged: falha ao atualizar $type -> ${result.errorText}")
        }
        val idleState = when (type) {
            "live" -> StreamState.LiveState(false)
            "vod" -> StreamState.VodState(false)
            "series" -> StreamState.SeriesState(false)
            else -> null
        }
        idleState?.let { updateStreamState(it) }
    }
    // Failed types are absent from updatedTypes and from both maps.
    return ContentService.CategoryRefreshResult(
        updatedTypes = updatedTypes,
        addedCategories = added,
        removedCategories = removed
    )
}
