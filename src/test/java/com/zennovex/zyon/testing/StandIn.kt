/*
 * Opens one StandInServer per test process and drives the app's own AuthService against it, giving
 * tests a logged-in, synced database without the UI. start sets the property the app's settings
 * read for the base URL; login saves and selects an auth; sync fills the catalogue for that auth.
 * reset closes and clears the DatabaseHelper singleton and the stored user agent between tests.
 * played is the condition tests poll on for playback.
 */
package com.zennovex.zyon.testing

import android.content.Context
import androidx.media3.common.Player
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.network.UserAgentConfig
import com.zennovex.zyon.services.AuthService
import kotlinx.coroutines.runBlocking
import standin.StandInServer

/**
 * The stand-in server of stubs/server, started once, and the app's own login and catalog sync
 * against it, for tests of what opens behind a login. Call reset() after each test (@After).
 */
object StandIn {
    /**
     * Port 0 lets the system pick a free port; lazy opens one server for the whole process, and
     * reset never restarts it.
     */
    private val server: StandInServer by lazy { StandInServer.start(0) }

    /** Starts the server if needed and points the app's settings at it; gives its base URL. */
    fun start(): String = server.baseUrl().also { System.setProperty("zyon.server.base", it) }

    /**
     * The login screen's job: AuthService.authenticate, then the login saved and selected. Fails
     * with the app's message when the server refuses the account.
     */
    fun login(context: Context, username: String = "demo", password: String = "demo123"): SavedAuth {
        // Calling start first sets the base URL even when a test calls login without it.
        start()
        val db = DatabaseHelper.getInstance(context)
        val result = runBlocking { AuthService(context, db).authenticate(username, password) }
        check(result.success) { "login refused: ${result.error}" }
        // Accounts without an expiry give null here, and null is saved as is.
        val expDate = result.authResponse?.userInfo?.expDate
        db.setSelectedAuth(db.saveAuth(result.serverUrl!!, username, password, result.portalId, expDate))
        // The auth is read back from the database, so the returned SavedAuth carries its row id.
        return db.getLastSelectedAuth()!!
    }

    /**
     * Playing, or played to its end with no error. Under Robolectric the stand-in's ten minutes of
     * silence can run from start to end between two polls, so a poll for READY alone can miss it.
     */
    fun played(player: Player) = player.isPlaying || player.playbackState == Player.STATE_ENDED && player.playerError == null

    /** The catalog sync that follows a login (full when forced), into the database. */
    fun sync(context: Context, auth: SavedAuth, force: Boolean = true): AuthService.ContentSyncResult = runBlocking {
        // Forced by default, unlike the app's non-forced first sync; runBlocking blocks the
        // calling thread until the sync ends.
        AuthService(context, DatabaseHelper.getInstance(context))
            .synchronizeContentOnLogin(auth.serverUrl, auth.username, auth.password, forceFullSync = force)
    }

    /**
     * Every Robolectric test has a new application: closes and drops the database singleton and
     * forgets the panel's user agent held in memory.
     */
    fun reset() {
        // Passing null clears the user agent held in memory.
        UserAgentConfig.saveUserAgent(null)
        val field = DatabaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as DatabaseHelper?)?.close()
        // With the field cleared, the next getInstance builds a helper for the next test's
        // application.
        field.set(null, null)
    }
}
