package com.zennovex.zyon.models

/**
 * A saved login as the playlist chooser lists it; isLast marks the selected one.
 */
data class Playlist(
    val id: Long,
    val name: String,
    val serverUrl: String,
    val username: String,
    val password: String,
    val isLast: Boolean,
    val iconUrl: String = ""
)
