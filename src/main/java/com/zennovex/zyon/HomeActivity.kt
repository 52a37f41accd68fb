/*
 * Runs the app's home menu. It picks one of several layouts from a stored theme number, wires each
 * menu tile to a screen, shows the current account, the device id and an optional ads WebView.
 * Account data is shown from the in-memory SessionStore first, then replaced by the database copy.
 * That load runs on create, on every resume and after a successful sync, which MainActivity runs
 * when started through syncLauncher. Each resume also brings the WireGuard tunnel in line with the
 * stored VPN preference, asking for system VPN consent first when it is needed. In onCreate,
 * setContentView must run before bindViews, and the database must be set before loadSessionData,
 * because both rely on lateinit fields.
 */
package com.zennovex.zyon

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.VpnService
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.security.NativeFilters
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.services.SessionStore
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.DeviceIdSource
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.IntegrationGuard
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.launchGuarded
import com.zennovex.zyon.vpn.WireGuardManager
import com.zennovex.zyon.webview.FallbackWebViewClient
import com.wireguard.android.backend.Tunnel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : AppCompatActivity() {

    /**
     * Stays null when the theme hides ads, or when configureWebView clears it because
     * IntegrationGuard could not be initialised.
     */
    private var webView: WebView? = null
    private var logoImageView: ImageView? = null
    /**
     * All lateinit views are assigned in bindViews, so touching them before onCreate reaches that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var userTextView: TextView
    private lateinit var expirationTextView: TextView
    private lateinit var macAddressTextView: TextView
    private lateinit var versionTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var updateLayout: ConstraintLayout
    private lateinit var liveLayout: ConstraintLayout
    private lateinit var sportsLayout: ConstraintLayout
    private lateinit var movieLayout: ConstraintLayout
    private lateinit var seriesLayout: ConstraintLayout
    private lateinit var novelasLayout: ConstraintLayout
    private lateinit var kidsLayout: ConstraintLayout
    private lateinit var exitLayout: ConstraintLayout
    private lateinit var agendaLayout: ConstraintLayout
    private lateinit var changeLayout: ConstraintLayout
    private lateinit var settingsLayout: ConstraintLayout
    private lateinit var searchLayout: ConstraintLayout

    private lateinit var databaseHelper: DatabaseHelper
    private var panelService: PanelService? = null

    /**
     * Read once in onCreate. It picks the layout and also decides, through shouldShowWebView,
     * whether the ads view is used.
     */
    private var homeTheme: Int = 0
    /**
     * Set only after both a non-blank WireGuard config and a non-null preference are found. Until
     * then the policy is retried on every resume; after that it never runs again for this
     * instance.
     */
    private var autoPolicyApplied = false
    /**
     * Keeps the config while the system consent screen is open. vpnPermissionLauncher clears it
     * before acting, so a later result cannot reuse an old config.
     */
    private var pendingVpnConfig: String? = null

    /**
     * Enabled from the start, so every back press opens the exit confirmation instead of closing
     * the screen at once.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }

    /**
     * Registered at construction, because the Activity Result API requires registration before the
     * activity is started. The tile and progress bar are restored first, whatever the outcome.
     */
    private val syncLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        progressBar.visibility = View.GONE
        updateLayout.isEnabled = true

        val data = result.data
        // Both conditions are required: RESULT_OK without the EXTRA_SYNC_SUCCESS flag counts as a
        // failure, as does a null data intent.
        val success = result.resultCode == Activity.RESULT_OK &&
            data?.getBooleanExtra(MainActivity.EXTRA_SYNC_SUCCESS, false) == true

        // A message sent back by MainActivity wins over both default texts, so a failure can show
        // its own reason.
        val message = data?.getStringExtra(MainActivity.EXTRA_SYNC_MESSAGE)
            ?: if (success) {
                "Atualizado com sucesso"
            } else {
                "Falha ao atualizar"
            }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

        // The session is reloaded only after success, because only then can the stored account
        // have changed.
        if (success) {
            loadSessionData()
        }
    }

    private val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val rawConfig = pendingVpnConfig
        pendingVpnConfig = null
        // If consent is granted but the config is blank, nothing happens and no toast is shown.
        // The error toast appears only when consent is refused or cancelled.
        if (result.resultCode == Activity.RESULT_OK && !rawConfig.isNullOrBlank()) {
            lifecycleScope.launch {
                applyVpnState(desiredUp = true, configInput = rawConfig)
            }
        } else if (result.resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, getString(Resources2.StringRes.vpn_error_generic), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The throwable is ignored and the user sees a generic toast. runOnUiThread is needed because
     * the handler may be called off the main thread, for example from launchOnIo.
     */
    private val errorHandler = { throwable: Throwable ->
        runOnUiThread {
            Toast.makeText(this, "Não foi possível concluir a ação. Tente novamente.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SignalTelemetryGuard.verify(this)

        setupWindow()

        homeTheme = PanelService.getHomeTheme(this)

        // Themes 1 to 7 each have their own layout. Any other value, such as 0 or 8, falls back to
        // the default layout; theme 8 therefore gets the default layout without the ads view.
        val layoutId = when (homeTheme) {
            1 -> Resources2.MenuRes.home_theme_1
            2 -> Resources2.MenuRes.home_theme_2
            3 -> Resources2.MenuRes.home_theme_3
            4 -> Resources2.MenuRes.home_theme_4
            5 -> Resources2.MenuRes.home_theme_5
            6 -> Resources2.MenuRes.home_theme_6
            7 -> Resources2.MenuRes.home_theme_7
            else -> Resources2.MenuRes.home_theme_default
        }
        // Must come before BackgroundManager and bindViews, which both need the inflated layout.
        setContentView(layoutId)

        BackgroundManager.setActivityBackground(this)

        databaseHelper = DatabaseHelper.getInstance(this@HomeActivity)
        panelService = PanelService(this@HomeActivity, databaseHelper)

        // Passing this as owner ties the callback to the activity's lifecycle, so it is removed on
        // destroy.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        bindViews()
        bindClickListeners()
        showMacAddress()
        showAppVersion()
        loadSessionData()
    }

    private fun bindAuth(auth: SavedAuth) {
        userTextView.text = auth.username
        expirationTextView.text = formatExpiration(auth.expDate)
    }

    /**
     * Cases: preference true and tunnel not UP starts a connection, with consent first if needed.
     * Preference false and tunnel UP disconnects. The other two combinations change nothing.
     * Either way the flag is already set.
     */
    private suspend fun applyVpnAutoPolicyIfNeeded() {
        if (autoPolicyApplied) return
        val wgConfig = PanelService.getWgConfig(this)?.takeIf { it.isNotBlank() } ?: return
        val preference = PanelService.getVpnEnabledPreference(this) ?: return
        autoPolicyApplied = true

        val currentState = WireGuardManager.getState(this)
        if (preference && currentState != Tunnel.State.UP) {
            // prepare returns null when this app already holds VPN consent, so the tunnel can be
            // started directly; otherwise the returned intent shows the system dialog.
            val consentIntent = VpnService.prepare(this)
            if (consentIntent != null) {
                pendingVpnConfig = wgConfig
                vpnPermissionLauncher.launch(consentIntent)
            } else {
                applyVpnState(desiredUp = true, configInput = wgConfig)
            }
        } else if (!preference && currentState == Tunnel.State.UP) {
            applyVpnState(desiredUp = false, configInput = null)
        }
    }

    /**
     * Any Throwable from connect or disconnect is discarded, so callers get no result and the user
     * sees no message.
     */
    private suspend fun applyVpnState(desiredUp: Boolean, configInput: String?) {
        try {
            if (desiredUp) {
                // A request to bring the tunnel up with a null or blank config returns without
                // calling WireGuardManager.
                val raw = configInput?.takeIf { it.isNotBlank() } ?: return
                WireGuardManager.connect(this, raw)
            } else {
                WireGuardManager.disconnect(this)
            }
        } catch (_: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Coroutines are cancelled before the database is closed, so no new work from this screen
        // is started after close.
        cancelCoroutines("destroy")
        closeDatabase()
    }

    override fun onPause() {
        // The WebView is paused before super.onPause, and resumed after super.onResume in
        // onResume.
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // On first launch this runs right after the call in onCreate, so the session is loaded
        // twice at startup.
        loadSessionData()
        lifecycleScope.launch {
            applyVpnAutoPolicyIfNeeded()
        }
    }

    private fun cancelCoroutines(tag: String) {
        try {
            // Any exception raised while cancelling is ignored so that onDestroy can still close
            // the database.
            lifecycleScope.coroutineContext.cancel(CancellationException("HomeActivity-$tag"))
        } catch (_: Exception) {
        }
    }

    private fun resetSessionInfo() {
        // Placeholders shown when neither the cache nor the database has an account.
        userTextView.text = "--"
        expirationTextView.text = "--/--/----"
    }

    private fun closeDatabase() {
        try {
            // Guards the case where onCreate ended before databaseHelper was assigned; close
            // failures are ignored.
            if (::databaseHelper.isInitialized) {
                databaseHelper.close()
            }
        } catch (_: Exception) {
        }
    }

    private fun showExitDialog() {
        // No dialog is built while the activity is already finishing.
        if (isFinishing) return

        val dialogView = layoutInflater.inflate(Resources2.MenuRes.dialog_confirm, null)

        // Lookups are nullable, so a dialog layout without one of these ids still shows, just
        // without that text or button action.
        dialogView.findViewById<TextView?>(Resources2.LayoutRes.dialog_message)?.apply {
            text = "Deseja realmente sair do aplicativo?"
        }

        val builder = AlertDialog.Builder(this, Resources2.StyleRes.dialog_theme)
            .setView(dialogView)
            .setCancelable(true)

        val dialog = builder.create()

        dialogView.findViewById<Button?>(Resources2.LayoutRes.btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }

        dialogView.findViewById<Button?>(Resources2.LayoutRes.btn_confirm)?.setOnClickListener {
            dialog.dismiss()
            // finish closes only this activity.
            finish()
        }

        dialog.show()
    }

    private fun showAppVersion() {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Both paths end with the view GONE; the text is still filled from versionName when
            // the package lookup succeeds.
            versionTextView.text = "v${packageInfo.versionName}"
            versionTextView.visibility = View.GONE
        } catch (_: Exception) {
            versionTextView.visibility = View.GONE
        }
    }

    private fun showMacAddress() {
        // The Android ID is shown in the MAC address field; a blank id shows the dashed
        // placeholder.
        val macAddress = DeviceIdSource.getAndroidId(this)
        macAddressTextView.text = macAddress.ifBlank { "--:--:--:--:--:--" }
    }

    /**
     * A positive number is read as Unix seconds and multiplied by 1000 for Date, then formatted as
     * dd/MM/yyyy in the device's default time zone. Text that is not a number, and values like "0"
     * or "-5", are returned unchanged, while null or blank gives the dashed placeholder.
     */
    private fun formatExpiration(value: String?): String {
        if (value.isNullOrBlank()) return "--/--/----"

        val timestamp = value.toLongOrNull()
        return if (timestamp != null && timestamp > 0) {
            val date = Date(timestamp * 1000)
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            formatter.format(date)
        } else {
            value
        }
    }

    private fun bindViews() {
        userTextView = findViewById(Resources2.LayoutRes.txt_user)
        expirationTextView = findViewById(Resources2.LayoutRes.txt_expiration)
        macAddressTextView = findViewById(Resources2.LayoutRes.txt_mac_address)
        versionTextView = findViewById(Resources2.LayoutRes.txt_version)
        progressBar = findViewById(Resources2.LayoutRes.progress_bar)
        updateLayout = findViewById(Resources2.LayoutRes.update_layout)

        liveLayout = findViewById(Resources2.LayoutRes.live_layout)
        sportsLayout = findViewById(Resources2.LayoutRes.sports_layout)
        movieLayout = findViewById(Resources2.LayoutRes.movie_layout)
        seriesLayout = findViewById(Resources2.LayoutRes.series_layout)
        novelasLayout = findViewById(Resources2.LayoutRes.novelas_layout)
        kidsLayout = findViewById(Resources2.LayoutRes.kids_layout)
        exitLayout = findViewById(Resources2.LayoutRes.exit_layout)
        agendaLayout = findViewById(Resources2.LayoutRes.agenda_layout)
        changeLayout = findViewById(Resources2.LayoutRes.change_layout)
        settingsLayout = findViewById(Resources2.LayoutRes.settings_layout)
        searchLayout = findViewById(Resources2.LayoutRes.search_layout)

        // When ads are hidden the view is still found and set GONE, so it takes no space, and the
        // field stays null so later calls such as onPause skip it.
        webView = if (shouldShowWebView()) {
            findViewById(Resources2.LayoutRes.ads_web_view)
        } else {
            findViewById<View?>(Resources2.LayoutRes.ads_web_view)?.apply { visibility = View.GONE }
            null
        }
        logoImageView = findViewById(Resources2.LayoutRes.logo_image)

        // configureWebView may set the field back to null if IntegrationGuard fails to initialise.
        webView?.let { configureWebView(it) }
        loadLogo()
    }

    /**
     * Same as launchSafely, but runs on Dispatchers.IO with the same error handler.
     */
    private fun launchOnIo(block: suspend CoroutineScope.() -> Unit): Job {
        return launchGuarded(tag = "HomeActivity", context = Dispatchers.IO, errorHandler = errorHandler, block = block)
    }

    /**
     * No dispatcher is passed, so launchGuarded's default context applies; errors go to
     * errorHandler.
     */
    private fun launchSafely(block: suspend CoroutineScope.() -> Unit): Job {
        return launchGuarded(tag = "HomeActivity", errorHandler = errorHandler, block = block)
    }

    /**
     * The default argument is evaluated on each call, so the current stored logo file is picked
     * up. Nothing happens if the layout has no logo view.
     */
    private fun loadLogo(preferredFile: File? = PanelService.getHomeLogoFile(this)) {
        val imageView = logoImageView ?: return
        ThumbnailLoader.loadImage(imageView, this, preferredFile)
    }

    /**
     * The cache is shown at once, then the database result replaces it and refreshes the cache. If
     * the database has no account, the screen is reset only when the cache is empty as well; a
     * cached account stays on screen.
     */
    private fun loadSessionData() {
        SessionStore.current()?.let { cached ->
            bindAuth(cached)
        }

        launchSafely {
            val saved = withContext(Dispatchers.IO) {
                databaseHelper.getLastSelectedAuth()
            }

            if (saved != null) {
                SessionStore.store(saved)
                bindAuth(saved)
            } else if (SessionStore.current() == null) {
                resetSessionInfo()
            }
        }
    }

    private fun setupWindow() {
        // Called before setContentView so the fullscreen flags apply from the first frame. The
        // screen is also kept on while this activity is visible.
        FullscreenHelper.applyFullscreen(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bindClickListeners() {
        liveLayout.setOnClickListener { openLive(filterSports = false) }
        sportsLayout.setOnClickListener { openLive(filterSports = true) }
        movieLayout.setOnClickListener {
            startActivity(Intent(this, VodActivity::class.java))
        }
        seriesLayout.setOnClickListener {
            startActivity(Intent(this, SeriesActivity::class.java))
        }
        novelasLayout.setOnClickListener { openNovelas() }
        kidsLayout.setOnClickListener { openKids() }
        updateLayout.setOnClickListener { triggerManualRefresh() }
        exitLayout.setOnClickListener { showExitDialog() }
        agendaLayout.setOnClickListener { openSport() }
        changeLayout.setOnClickListener {
            startActivity(Intent(this, PlaylistActivity::class.java))
        }
        settingsLayout.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        searchLayout.setOnClickListener {
            startActivity(Intent(this, GlobalSearchActivity::class.java))
        }
    }

    private fun configureWebView(webView: WebView) {
        // Initialising IntegrationGuard may throw; the ads view is disabled then.
        runCatching { IntegrationGuard }.onFailure {
            webView.visibility = View.GONE
            this.webView = null
            Toast.makeText(this, "Anúncios desativados neste dispositivo", Toast.LENGTH_SHORT).show()
            // Non-local return out of configureWebView, allowed because onFailure is inline, so no
            // settings or client are applied.
            return
        }

        runCatching {
            webView.setBackgroundColor(Color.TRANSPARENT)
            val settings = webView.settings
            // JavaScript must be on for the evaluateJavascript injection below and for the ad
            // pages.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            webView.isHorizontalScrollBarEnabled = false
            webView.isVerticalScrollBarEnabled = false

            // The endpoint is handed to FallbackWebViewClient, which decides what to load through
            // attach.
            val allAdsEndpoint = HorizonRegistry.getAllAdsEndpoint(this)

            webView.webViewClient = object : FallbackWebViewClient(this, allAdsEndpoint) {
                // After each page load a script adds a viewport meta tag that blocks zooming and
                // removes body margin, padding and scrolling. If the page has no head element, the
                // script fails inside the page only.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.evaluateJavascript(
                        """
                        (function() {
                            var meta = document.createElement('meta');
                            meta.name = 'viewport';
                            meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';
                            document.getElementsByTagName('head')[0].appendChild(meta);
                            document.body.style.margin = '0';
                            document.body.style.padding = '0';
                            document.body.style.overflow = 'hidden';
                        })();
                        """.trimIndent(),
                        null
                    )
                }
            }
            (webView.webViewClient as FallbackWebViewClient).attach(webView)
        }.onFailure {
            // Defensive guard; failures keep the UI functional without crashing.
        }
    }

    private fun shouldShowWebView(): Boolean {
        // Themes 3 and 8 hide the ads view; every other value shows it.
        return homeTheme != 3 && homeTheme != 8
    }

    private fun openLive(filterSports: Boolean) {
        val intent = Intent(this, LiveActivity::class.java)
        if (filterSports) {
            // The sports flag is set only when keyword normalisation leaves at least one token.
            // Otherwise LiveActivity opens unfiltered and a toast says so.
            val keywords = NativeFilters.normalizeTokens(PanelService.getSportsKeywords(this))
            if (keywords.isEmpty()) {
                Toast.makeText(this, "Filtro de esportes indisponível. Exibindo todos os canais.", Toast.LENGTH_SHORT).show()
            } else {
                intent.putExtra(LiveActivity.EXTRA_FILTER_SPORTS, true)
            }
        }
        startActivity(intent)
    }

    private fun openNovelas() {
        val intent = Intent(this, SeriesActivity::class.java)
        // Same rule as openLive: without usable novela keywords, SeriesActivity opens with every
        // series shown.
        val keywords = NativeFilters.normalizeTokens(PanelService.getNovelaKeywords(this))
        if (keywords.isEmpty()) {
            Toast.makeText(this, "Filtro de novelas indisponível. Exibindo todas as séries.", Toast.LENGTH_SHORT).show()
        } else {
            intent.putExtra(SeriesActivity.EXTRA_FILTER_NOVELAS, true)
        }
        startActivity(intent)
    }

    private fun openKids() {
        startActivity(Intent(this, KidsActivity::class.java))
    }

    private fun openSport() {
        startActivity(Intent(this, SportActivity::class.java))
    }

    private fun triggerManualRefresh() {
        // Does nothing when the database was never set.
        if (!::databaseHelper.isInitialized) return
        // The tile stays disabled until either the no-account branch below or syncLauncher's
        // callback re-enables it, so repeated taps cannot start two syncs.
        updateLayout.isEnabled = false
        progressBar.visibility = View.VISIBLE

        launchSafely {
            val auth = withContext(Dispatchers.IO) {
                databaseHelper.getLastSelectedAuth()
            }

            // Without a stored account, the UI is restored here because syncLauncher is never
            // launched.
            if (auth == null) {
                progressBar.visibility = View.GONE
                updateLayout.isEnabled = true
                Toast.makeText(this@HomeActivity, "Nenhuma conta ativa para atualizar", Toast.LENGTH_SHORT).show()
                return@launchSafely
            }

            val intent = Intent(this@HomeActivity, MainActivity::class.java).apply {
                // Both flags are read by MainActivity; success and an optional message come back
                // through syncLauncher.
                putExtra(MainActivity.EXTRA_MANUAL_FULL_SYNC, true)
                putExtra(MainActivity.EXTRA_FORCE_FULL_REFRESH, true)
            }
            syncLauncher.launch(intent)
        }
    }
}
