/*
 * Drops a category id from the activity's loading collection, reporting whether it was there.
 */
package com.zennovex.zyon

internal suspend fun CachedCountRemover(activity: LiveActivity, categoryId: String): Boolean {
    return getLoadingCategories(activity).remove(categoryId)
}
