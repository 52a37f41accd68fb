package com.zennovex.zyon.models

/**
 * A content server offered by the panel: its panel id ("id" in the panel JSON), name and base URL.
 */
data class Portal(
    val panelId: String,
    val name: String,
    val url: String
)
