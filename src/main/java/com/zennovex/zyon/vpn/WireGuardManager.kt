/*
 * Runs one WireGuard tunnel through a single lazily created GoBackend: connect parses config text
 * and asks for UP, disconnect asks for DOWN, and getState queries the backend, all on
 * Dispatchers.IO. currentState is cached from each result and from the backend's onStateChange
 * callback, so readCurrentState answers without the backend. Errors from connect and disconnect
 * reach the caller; only getState falls back to the cache.
 */
package com.zennovex.zyon.vpn

import android.content.Context

import com.wireguard.config.Config

import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.BufferedReader
import java.io.StringReader

object WireGuardManager {

    private const val TUNNEL_NAME = "zyon"

    @Volatile
    private var backend: Backend? = null

    /**
     * The same listener object goes to every backend call, so all of them act on the one tunnel it
     * names.
     */
    private val stateListener = StateListener()

    @Volatile
    private var currentState: Tunnel.State = Tunnel.State.DOWN

    suspend fun connect(context: Context, configText: String): Tunnel.State {
        return withContext(Dispatchers.IO) {
            val config = parseConfig(configText)
            val newState = getBackend(context).setState(stateListener, Tunnel.State.UP, config)
            currentState = newState
            newState
        }
    }

    suspend fun disconnect(context: Context): Tunnel.State {
        return withContext(Dispatchers.IO) {
            val newState = getBackend(context).setState(stateListener, Tunnel.State.DOWN, null)
            currentState = newState
            newState
        }
    }

    suspend fun getState(context: Context): Tunnel.State {
        return withContext(Dispatchers.IO) {
            runCatching { getBackend(context).getState(stateListener) }
                .onSuccess { state -> currentState = state }
                .getOrElse { readCurrentState() }
        }
    }

    fun readCurrentState(): Tunnel.State {
        return currentState
    }

    private fun parseConfig(configText: String): Config {
        return Config.parse(BufferedReader(StringReader(configText)))
    }

    /**
     * The volatile read skips the lock once set, and the second check inside the lock keeps two
     * threads from both creating a backend, which holds the application context rather than the
     * caller's.
     */
    private fun getBackend(context: Context): Backend {
        val existing = backend
        if (existing != null) return existing

        return synchronized(this) {
            backend ?: GoBackend(context.applicationContext).also { backend = it }
        }
    }

    class StateListener : Tunnel {
        override fun getName(): String = TUNNEL_NAME

        override fun onStateChange(newState: Tunnel.State) {
            WireGuardManager.currentState = newState
        }
    }
}
