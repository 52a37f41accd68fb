/*
 * Supplies Gson adapters for Int, Long and Double fields that accept a number, numeric text or
 * junk. It picks a parser from the field's type and wraps it in a reader and a writer.
 */
package com.zennovex.zyon.models

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a numeric field sent as a number, as text ("7.5") or as an empty string. Anything that is
 * not a number reads as null (a primitive field keeps its default), so one odd field such as
 * "rating": "" never drops the whole item.
 */
class LenientNumberAdapter : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Any other field type returns null, so the factory offers no adapter for it.
        val parse: (String) -> Number? = when (type.rawType) {
            // Text with a fraction is parsed as a Double and truncated: "7.5" gives 7, while ""
            // and "abc" give null.
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> { s -> s.toIntOrNull() ?: s.toDoubleOrNull()?.toInt() }
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> { s -> s.toLongOrNull() ?: s.toDoubleOrNull()?.toLong() }
            Double::class.javaObjectType, Double::class.javaPrimitiveType -> { s -> s.toDoubleOrNull() }
            else -> return null
        }
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(value as Number)
            }

            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T? = when (reader.peek()) {
                // Numbers are also read as text, so one parser serves both tokens. Arrays, objects
                // and booleans are skipped whole so the reader stays in step.
                JsonToken.NUMBER, JsonToken.STRING -> parse(reader.nextString().trim()) as T?
                JsonToken.NULL -> { reader.nextNull(); null }
                else -> { reader.skipValue(); null }
            }
        }
    }
}
