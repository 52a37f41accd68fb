/*
 * Guards operations with the selected saved login. enforce chooses by operation. requireValidLogin
 * loads the last selected auth from DatabaseHelper and checks it in order: present, complete, then
 * not expired.
 */
package com.zennovex.zyon.navigation

import android.content.Context
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth

/**
 * Lets an operation run or refuses it with a SecurityException. The operations that lead to a
 * login (the account check, the panel's MAC/credential checks, portal fetch and sync, registration)
 * need no account. The others (catalog, live and VOD playback) need the selected login: a saved
 * account (saved after the server accepted it: auth == 1, status Active) with its server, user and
 * password, whose stored expiry (epoch seconds) has not passed. As at login, an account without a
 * numeric expiry does not expire.
 */
object OrbitTokenGate {

    enum class Operation { LOGIN_EXEC, CATALOG_ACCESS, CREDENTIALS_CHECK, PORTAL_SYNC, PORTAL_FETCH, LIVE_PLAY, VOD_PLAY }

    private val LOGIN_OPERATIONS = setOf(
        Operation.LOGIN_EXEC, Operation.CREDENTIALS_CHECK, Operation.PORTAL_SYNC, Operation.PORTAL_FETCH
    )

    fun enforce(context: Context, operation: Operation) {
        // Only CATALOG_ACCESS, LIVE_PLAY and VOD_PLAY reach the login check.
        if (operation !in LOGIN_OPERATIONS) requireValidLogin(context, operation.name)
    }

    /** The selected login when it may be used; SecurityException naming [what] otherwise. */
    fun requireValidLogin(context: Context, what: String): SavedAuth {
        val auth = DatabaseHelper.getInstance(context).getLastSelectedAuth()
            ?: throw SecurityException("$what: nenhum login selecionado")
        if (auth.serverUrl.isBlank() || auth.username.isBlank() || auth.password.isBlank()) {
            throw SecurityException("$what: login incompleto")
        }
        // A null, blank or non-numeric expiry stays null and never expires.
        val expSeconds = auth.expDate?.trim()?.toLongOrNull()
        // Compared in whole seconds with a strict less-than. An expiry of 1000 still passes at
        // 1000999 ms, since 1000999 / 1000 is 1000.
        if (expSeconds != null && expSeconds < System.currentTimeMillis() / 1000) {
            throw SecurityException("$what: usuario vencido")
        }
        return auth
    }
}
