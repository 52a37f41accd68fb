/*
 * Gson deserializer that reads a backdrop value as a list of strings: a JSON array maps element by
 * element, a lone string becomes a one-item list, and JSON null or any other shape yields null.
 */
package com.zennovex.zyon.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BackdropPathDeserializer : JsonDeserializer<List<String>?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<String>? {
        return try {
            when {
                json == null || json.isJsonNull -> null
                json.isJsonArray -> {
                    // An object or null element throws in asString, so the whole result becomes
                    // null instead of a partial list.
                    json.asJsonArray.map { it.asString }
                }
                json.isJsonPrimitive && json.asJsonPrimitive.isString -> {
                    listOf(json.asString)
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
