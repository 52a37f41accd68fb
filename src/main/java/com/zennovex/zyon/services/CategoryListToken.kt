package com.zennovex.zyon.services

import com.zennovex.zyon.models.Category

// Captures the List<Category> type for deserialization.
class CategoryListToken : com.google.gson.reflect.TypeToken<List<Category>>()
