/*
 * Keeps the last stored login in one volatile field, so every thread reads the newest value.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.models.SavedAuth

/** The current login kept in memory, so a screen can show it before its database read returns. */
object SessionStore {
    @Volatile
    private var auth: SavedAuth? = null

    fun current(): SavedAuth? = auth

    fun store(auth: SavedAuth) {
        this.auth = auth
    }
}
