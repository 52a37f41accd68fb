package com.zennovex.zyon

import com.zennovex.zyon.models.Category

/**
 * Filters a fetched category list, stores it on the activity, and recomputes the allowed
 * categories. It then submits the list to the adapter, adding the default categories in sports
 * mode.
 */
internal suspend fun CategoryListLoader(activity: LiveActivity, list: List<Category>) {
    val filteredCategories = applyCategoryFilter(activity, list)
    setCategories(activity, filteredCategories)
    recomputeAllowedCategoriesStatic(activity)
    // Sports mode also passes the default categories to the adapter.
    if (isFilterSportsStatic(activity)) {
        getCategoryAdapter(activity)!!.submitCategories(
            filteredCategories,
            true,
            getDefaultCategoriesStatic(activity)
        )
    } else {
        getCategoryAdapter(activity)!!.submitCategories(filteredCategories)
    }
}
