package com.zennovex.zyon.security

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The native filters, with the adult keywords of the app's settings. */
@RunWith(RobolectricTestRunner::class)
class NativeFiltersTest {
    @Test
    fun adultCategoriesAndKeywordTokens() {
        assertTrue(NativeFilters.isAdultCategory("Adultos +18"))
        assertTrue(NativeFilters.isAdultCategory("XXX Filmes"))
        assertFalse(NativeFilters.isAdultCategory("Notícias"))
        assertFalse(NativeFilters.isAdultCategory(null))
        assertEquals(listOf("futebol ao vivo", "espn"),
            NativeFilters.normalizeTokens(listOf("  Futebol   Ao Vivo ", " ", "ESPN")))
    }
}
