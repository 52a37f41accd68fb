/*
 * Takes a newly loaded category list, stores the derived home categories on the activity, shows
 * them in the category adapter and clears the loading flag. It then picks a default category in a
 * background coroutine, which switches to the main thread to select it. The list has to be stored
 * first, because the selection step reads it back from the activity.
 */
package com.zennovex.zyon

import com.zennovex.zyon.models.Category
import com.zennovex.zyon.utils.launchGuarded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class CategoriesLoadedTask(
    private val activity: VodActivity,
    private val categories: List<Category>
) {
    suspend operator fun invoke(): Job {
        val homeCategories = VodActivity.buildHomeCategories(activity, categories)
        VodActivity.setFullCategoriesList(activity, homeCategories)
        VodActivity.setAllMovies(activity, emptyList())
        VodActivity.getCategoryAdapter(activity).submitCategories(VodActivity.getFullCategoriesList(activity), false)
        VodActivity.setIsLoadingList(activity, false)
        VodActivity.preloadCategoryCounts(activity)
        // The caller gets this Job back, and the selection runs only after the list has already
        // been submitted to the adapter.
        return activity.launchGuarded("VodActivity", Dispatchers.IO) {
            selectDefaultCategory()
        }
    }

    // Prefers "all", then the first regular category, else the first one in the list.
    private suspend fun selectDefaultCategory() {
        val fullCategoriesList = VodActivity.getFullCategoriesList(activity)
        if (fullCategoriesList.isNotEmpty()) {
            val allCategory = fullCategoriesList.firstOrNull { category ->
                category.categoryId == "all"
            }
            // Pseudo-categories are skipped here. With ids [favorites, 12, all], "all" still wins.
            // With [search, 12], 12 is chosen. With only [search, recent], search is chosen.
            val firstNormalCategory = fullCategoriesList.firstOrNull { category ->
                category.categoryId !in listOf("search", "all", "favorites", "recent")
            }
            val categoryToSelect = allCategory ?: firstNormalCategory ?: fullCategoriesList.first()
            withContext(Dispatchers.Main) {
                VodActivity.selectCategory(activity, categoryToSelect)
            }
        }
    }
}
