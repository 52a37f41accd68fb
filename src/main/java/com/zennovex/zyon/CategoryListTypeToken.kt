package com.zennovex.zyon

import com.zennovex.zyon.models.Category
import n8.a_2

/**
 * Subclassing keeps List<Category?>? in the supertype signature, readable at runtime.
 */
class CategoryListTypeToken : a_2<List<Category?>?>()
