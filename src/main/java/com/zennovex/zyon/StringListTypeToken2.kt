package com.zennovex.zyon

/**
 * Subclassing keeps List<String> as the supertype's type argument, readable at runtime.
 */
private class StringListTypeToken2 : com.google.gson.reflect.TypeToken<List<String>>()
