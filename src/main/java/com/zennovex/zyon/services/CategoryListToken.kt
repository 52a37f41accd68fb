package com.zennovex.zyon.services

import com.zennovex.zyon.models.Category

// Captures the List<Category> type for deserialization.
class CategoryListToken : n8.a_2<List<Category>>()
