/*
 * Adds Kotlin checks around two JNI calls. A null or blank category returns false without reaching
 * native code, and an empty token list returns an empty list without a native call.
 */
package com.zennovex.zyon.security

import nativelib.NativeLibraryLoader

object NativeFilters {

    // The native library has to be loaded before any external function is called.
    init {
        NativeLibraryLoader.ensureLoaded()
    }

    fun isAdultCategory(category: String?): Boolean {
        if (category.isNullOrBlank()) return false
        return nativeIsAdultCategory(category)
    }

    fun normalizeTokens(tokens: List<String>): List<String> {
        if (tokens.isEmpty()) return emptyList()
        val result = nativeNormalizeTokens(tokens.toTypedArray())
        // Null or blank entries in the native result are dropped, so the returned list can hold
        // fewer tokens than were passed in.
        return result.filter { !it.isNullOrBlank() }
    }

    private external fun nativeIsAdultCategory(category: String): Boolean
    private external fun nativeNormalizeTokens(tokens: Array<String>): Array<String>
}
