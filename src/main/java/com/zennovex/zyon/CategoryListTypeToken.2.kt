package com.zennovex.zyon

import com.zennovex.zyon.models.Category

/** Captura o tipo genérico List<Category> */
class CategoryListTypeToken : n8.a_2<List<Category>>()
