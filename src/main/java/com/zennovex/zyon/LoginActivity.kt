/*
 * onCreate binds the layout, wires the portal and login buttons, and starts loadPortals, which
 * fills portals and preselects the first one. login checks the fields, disables the button,
 * authenticates and saves the login. It then tells the panel which portal the login uses and
 * relaunches the app. Every failure reaches showResult, either directly or through errorHandler,
 * which re-enables the button and shows the message.
 */
package com.zennovex.zyon

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.LoginBinding
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Portal
import com.zennovex.zyon.services.AuthService
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.launchGuarded
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Login by username and password on a portal of the panel. The login is saved and selected, then
 * the app restarts through the launcher (MainActivity), which syncs and opens Home. Started by
 * MainActivity when no saved login is valid and by Playlist's add tile.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: LoginBinding
    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var panelService: PanelService
    private lateinit var authService: AuthService

    private var portals: List<Portal> = emptyList()
    /**
     * Null until the portals load, and stays null when there are none.
     */
    private var selectedPortal: Portal? = null

    /**
     * Moves to the UI thread before touching views, and through showResult it re-enables the login
     * button.
     */
    private val errorHandler: (Throwable) -> Unit = { error ->
        runOnUiThread { showResult(error.message ?: getString(R.string.login_failed)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FullscreenHelper.applyFullscreen(window)
        // Inflated without a parent and then bound, so binding.root becomes the content view.
        binding = LoginBinding.bind(layoutInflater.inflate(R.layout.activity_login, null))
        setContentView(binding.root)
        BackgroundManager.setActivityBackground(this)
        ThumbnailLoader.loadImage(binding.logoImage, this)

        databaseHelper = DatabaseHelper.getInstance(this)
        panelService = PanelService(this, databaseHelper)
        authService = AuthService(this, databaseHelper)

        binding.messageText.text = PanelService.getLoginMessage(this).orEmpty()
        binding.secondaryButton.setOnClickListener { choosePortal() }
        binding.primaryButton.setOnClickListener { login() }
        loadPortals()
    }

    private fun loadPortals() {
        launchGuarded(TAG, errorHandler = errorHandler) {
            val stored = withContext(Dispatchers.IO) { panelService.loadStoredPortals() }
            // Portals are fetched from the index only when none are stored.
            portals = stored.ifEmpty { panelService.fetchPortalsFromIndex() }
            selectPortal(portals.firstOrNull())
        }
    }

    private fun selectPortal(portal: Portal?) {
        selectedPortal = portal
        binding.secondaryButton.text = if (portal == null) {
            getString(R.string.login_no_portal)
        } else {
            getString(R.string.login_portal, portalDisplayName(portal))
        }
    }

    private fun choosePortal() {
        if (portals.isEmpty()) {
            showResult(getString(R.string.login_no_portal))
            return
        }
        val mapper = PortalLoginMapper()
        // The names keep the order of portals, so the dialog's which index picks the matching
        // portal; a mapper result that is not a String throws ClassCastException.
        val names = portals.map { mapper.invoke(it) as String }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.login_choose_portal)
            .setItems(names) { _, which -> selectPortal(portals[which]) }
            .show()
    }

    private fun login() {
        // The username is trimmed but the password is not, so spaces inside or around a password
        // are kept.
        val username = binding.usernameInput.text.toString().trim()
        val password = binding.passwordInput.text.toString()
        if (username.isEmpty() || password.isEmpty()) {
            showResult(getString(R.string.login_empty_fields))
            return
        }
        // The button stays disabled until showResult runs or the app relaunches.
        setBusy(true)
        launchGuarded(TAG, errorHandler = errorHandler) {
            val result = authService.authenticate(username, password)
            val serverUrl = result.serverUrl
            // A success without a server URL is treated as a failure, since the save below needs
            // the URL.
            if (!result.success || serverUrl == null) {
                showResult(result.error ?: getString(R.string.login_failed))
                return@launchGuarded
            }
            // authenticate receives only the credentials. The chosen portal matters only as the
            // fallback when the result names no portal, and the id can still be null.
            val portalId = result.portalId ?: selectedPortal?.panelId
            withContext(Dispatchers.IO) {
                // saveAuth also makes this login the selected one.
                databaseHelper.saveAuth(serverUrl, username, password, portalId, result.authResponse?.userInfo?.expDate)
            }
            // The panel is told which portal this device's login belongs to; a refusal does not stop the login.
            if (portalId != null) {
                // Runs after the save, so a failed registration still leaves the saved login in
                // place.
                runCatching { panelService.registerUserInPanel(username, password, portalId) }
            }
            relaunchApp()
        }
    }

    // Restarts through the launcher, as Playlist does after selecting a login.
    private fun relaunchApp() {
        // If the package has no launch intent, nothing happens and the screen keeps its busy
        // state.
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // finishAffinity closes this task's activities, so the launcher starts fresh and signs in
        // with the newly selected login.
        finishAffinity()
    }

    private fun setBusy(busy: Boolean) {
        binding.primaryButton.isEnabled = !busy
        // Turning busy off leaves the message alone; showResult writes its own message right
        // after.
        if (busy) binding.messageText.text = getString(R.string.login_busy)
    }

    private fun showResult(message: String) {
        setBusy(false)
        binding.messageText.text = message
    }

    /**
     * In portalDisplayName, a name made only of spaces counts as empty, and a URL that does not
     * parse or has no host falls back to the full URL text.
     */
    companion object {
        private const val TAG = "LoginActivity"

        /** The portal's name, or its server host when the panel gave no name. */
        @JvmStatic
        fun portalDisplayName(portal: Portal): String =
            portal.name.trim().ifEmpty { runCatching { URI(portal.url).host }.getOrNull() ?: portal.url }
    }
}
