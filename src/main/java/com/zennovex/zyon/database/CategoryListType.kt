package com.zennovex.zyon.database

import com.zennovex.zyon.models.Category
import n8.a_2

/**
 * Declaring List<Category> as the supertype argument keeps it readable through reflection.
 */
class CategoryListType : a_2<List<Category>>() {
}
