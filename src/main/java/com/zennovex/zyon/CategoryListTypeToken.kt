/*
 * Gives Gson the generic type List<Category> for deserializing category lists.
 */
package com.zennovex.zyon

import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.models.Category

class CategoryListTypeToken : TypeToken<List<Category>>()
