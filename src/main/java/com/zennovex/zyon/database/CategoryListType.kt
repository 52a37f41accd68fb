/*
 * Subclassing keeps List<Category> past type erasure so Gson can parse typed lists.
 */
package com.zennovex.zyon.database

import com.zennovex.zyon.models.Category
import com.google.gson.reflect.TypeToken

class CategoryListType : TypeToken<List<Category>>() {
}
