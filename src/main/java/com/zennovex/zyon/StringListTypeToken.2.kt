package com.zennovex.zyon

import n8.a_2

// Captures the generic type List<String> at runtime.
class StringListTypeToken : a_2<List<String>>()
