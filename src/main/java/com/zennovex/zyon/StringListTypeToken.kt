/*
 * Gives Gson the full List<String> type for JSON conversion.
 */
package com.zennovex.zyon

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the type argument readable at runtime despite erasure.
 */
class StringListTypeToken : TypeToken<List<String>>()
