package com.zennovex.zyon.models

/**
 * A saved login (one row of DatabaseHelper's auth table). expDate is epoch seconds as text.
 */
data class SavedAuth(
    val id: Long,
    val serverUrl: String,
    val username: String,
    val password: String,
    val portalId: String? = null,
    val expDate: String? = null
)
