package com.zennovex.zyon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns without selecting when no categories exist. If only special categories exist, the first
 * of them is chosen.
 */
internal suspend fun findFirstContentCategory(activity: SeriesActivity) {
    if (activity.categories.isNotEmpty()) {
        // Tentar encontrar a categoria "all" primeiro
        val allCategory = activity.categories.find { it.categoryId == "all" }

        // Se não houver "all", tentar encontrar uma categoria que não seja especial
        val contentCategory = allCategory ?: activity.categories.find { category ->
            !listOf("all", "favorites", "recent").contains(category.categoryId)
        } ?: activity.categories.first()

        // Selecionar a categoria na thread principal
        withContext(Dispatchers.Main) {
            activity.selectCategory(contentCategory)
        }
    }
}
