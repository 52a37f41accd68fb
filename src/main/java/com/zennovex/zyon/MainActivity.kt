/*
 * onCreate chooses one of two coroutines based on the manual-sync extra, each with its own error
 * path. runStartup fetches the logo and background in parallel, refreshes the splash and stores
 * the panel's portals when the response is valid. signIn then picks and saves a working login,
 * syncs, and returns the outcome that routes to Home or LoginActivity. runManualSync syncs only
 * the selected login and hands success and message back through the result intent. In both modes
 * onSyncStatus feeds the splash text from the sync.
 */
package com.zennovex.zyon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.services.AuthService
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.services.SessionStore
import com.zennovex.zyon.services.StreamState
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.launchGuarded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher. Splash, panel logo and background, login by device (MAC) with the panel's portals
 * stored, the saved logins checked (the selected one first) and the catalog synced, then Home; with
 * no valid saved login, LoginActivity. Started by Home's Update tile with extra_manual_full_sync it
 * only syncs the selected login and returns the outcome.
 */
class MainActivity : AppCompatActivity() {

    lateinit var databaseHelper: DatabaseHelper
    lateinit var panelService: PanelService
    lateinit var authService: AuthService

    private lateinit var statusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FullscreenHelper.applyFullscreen(window)
        setContentView(R.layout.activity_main)
        statusText = findViewById(R.id.splashStatus)

        databaseHelper = DatabaseHelper.getInstance(this)
        panelService = PanelService(this, databaseHelper)
        authService = AuthService(this, databaseHelper)
        WarmupSplashTask(this).warmup()

        if (intent.getBooleanExtra(EXTRA_MANUAL_FULL_SYNC, false)) {
            // Errors in this mode still end in finishManualSync, so the caller always gets a
            // result, with success false.
            launchGuarded(TAG, errorHandler = { error -> finishManualSync(false, error.message) }) { runManualSync() }
        } else {
            launchGuarded(TAG, errorHandler = ::showStartError) { runStartup() }
        }
    }

    private suspend fun runStartup() {
        showStatus(getString(R.string.start_status_panel))
        // coroutineScope waits for both fetches, which run side by side; if either throws, the
        // other is cancelled and the error propagates out of runStartup.
        coroutineScope {
            launch { FetchLogoFileTask(this@MainActivity).fetch() }
            launch { FetchBackgroundFileTask(this@MainActivity).fetch() }
        }
        // Shows the logo and background just fetched.
        WarmupSplashTask(this).warmup()

        val panelResponse = PanelResponseFetchTask(this).fetch()
        // A missing or invalid panel response only skips storing the portals; startup goes on to
        // sign-in.
        if (panelResponse != null && panelResponse.isValid) {
            withContext(Dispatchers.IO) { SavePortalsTask(this@MainActivity, panelResponse.portals).save() }
        }

        showStatus(getString(R.string.start_status_login))
        // Null returns before finish, so the splash stays open and shows the sync's reason.
        val outcome = signIn() ?: return
        when (outcome) {
            AuthResult.NO_CREDENTIALS -> startActivity(Intent(this, LoginActivity::class.java))
            AuthResult.SUCCESS, AuthResult.CACHE_FALLBACK -> startActivity(Intent(this, HomeActivity::class.java))
        }
        finish()
    }

    /**
     * SUCCESS: a saved login is valid and its catalog was synced. CACHE_FALLBACK: a saved login is
     * valid and Home opens on the catalog already stored (cache still fresh, or the refresh failed).
     * NO_CREDENTIALS: no saved login is valid. Null: the first sync failed, so the splash stays with
     * the reason.
     */
    private suspend fun signIn(): AuthResult? {
        val savedAuths = withContext(Dispatchers.IO) {
            val selected = databaseHelper.getLastSelectedAuth()
            // The selected login goes first and is filtered out of the rest so it is not checked
            // twice. With none selected, every saved login follows in the order getSavedAuths
            // returns.
            listOfNotNull(selected) + databaseHelper.getSavedAuths().filter { it.id != selected?.id }
        }
        val valid = coroutineScope { CheckAuthenticationsTask(savedAuths, this@MainActivity).findFirstValid(this) }
        if (valid == null) {
            // The toast appears only when saved logins existed, so a first run opens LoginActivity
            // without it.
            if (savedAuths.isNotEmpty()) toast(getString(R.string.start_saved_login_invalid))
            return AuthResult.NO_CREDENTIALS
        }

        val (auth, result) = valid
        // The row keeps the expiry the server gives now and becomes the selected login.
        val expDate = result.authResponse?.userInfo?.expDate ?: auth.expDate
        val current: SavedAuth = withContext(Dispatchers.IO) {
            val id = databaseHelper.saveAuth(auth.serverUrl, auth.username, auth.password, auth.portalId, expDate)
            // The copy takes the id that saveAuth returns, so SessionStore holds the row as saved.
            auth.copy(id = id, expDate = expDate)
        }
        SessionStore.store(current)

        showStatus(getString(R.string.start_status_sync))
        val sync = authService.synchronizeContentOnLogin(current.serverUrl, current.username, current.password, ::onSyncStatus)
        if (!sync.canNavigateToHome) {
            showStatus(sync.reason)
            toast(sync.reason)
            return null
        }
        // Example: a sync that skipped the full refresh and updated no category still opens Home,
        // but as CACHE_FALLBACK with its reason shown.
        if (sync.performedFullSync || sync.updatedCategories.isNotEmpty()) return AuthResult.SUCCESS
        toast(sync.reason)
        return AuthResult.CACHE_FALLBACK
    }

    private suspend fun runManualSync() {
        // With no selected login the run ends with success false and the no-account message.
        val auth = withContext(Dispatchers.IO) { databaseHelper.getLastSelectedAuth() }
            ?: return finishManualSync(false, getString(R.string.start_no_account))
        val force = intent.getBooleanExtra(EXTRA_FORCE_FULL_REFRESH, false)
        showStatus(getString(R.string.start_status_sync))
        val sync = authService.synchronizeContentOnLogin(auth.serverUrl, auth.username, auth.password, ::onSyncStatus, force)
        // A forced run counts only if a full sync happened, while an unforced one also counts when
        // Home could open. Example: force set, canNavigateToHome true and no full sync gives
        // false.
        finishManualSync(sync.performedFullSync || (!force && sync.canNavigateToHome), sync.reason)
    }

    private fun finishManualSync(success: Boolean, message: String?) {
        val data = Intent().putExtra(EXTRA_SYNC_SUCCESS, success)
        message?.let { data.putExtra(EXTRA_SYNC_MESSAGE, it) }
        // The result code is always RESULT_OK; the outcome travels in extra_sync_success and
        // extra_sync_message.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun onSyncStatus(state: StreamState) {
        val (loading, label) = when (state) {
            is StreamState.Live -> state.started to R.string.start_sync_live
            is StreamState.Vod -> state.started to R.string.start_sync_vod
            is StreamState.Series -> state.started to R.string.start_sync_series
        }
        // Only started states change the text; runOnUiThread lets the callback run on whatever
        // thread the sync reports from.
        if (loading) runOnUiThread { showStatus(getString(label)) }
    }

    private fun showStartError(error: Throwable) {
        // Errors without a message are shown by their class's simple name.
        val message = getString(R.string.start_error, error.message ?: error.javaClass.simpleName)
        showStatus(message)
        toast(message)
    }

    private fun showStatus(text: String) {
        statusText.text = text
    }

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val TAG = "MainActivity"
        const val EXTRA_MANUAL_FULL_SYNC = "extra_manual_full_sync"
        const val EXTRA_FORCE_FULL_REFRESH = "extra_force_full_refresh"
        const val EXTRA_SYNC_SUCCESS = "extra_sync_success"
        const val EXTRA_SYNC_MESSAGE = "extra_sync_message"
    }
}
