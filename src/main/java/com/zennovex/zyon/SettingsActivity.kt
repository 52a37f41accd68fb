/*
 * Shows a grid of settings actions and carries out the one the user picks: toggling a WireGuard
 * tunnel, opening a speed test, clearing per-user watch history, changing the parental password,
 * or choosing sort orders. refreshActions rebuilds the whole grid from preferences and the cached
 * vpnState, and it runs after every change so the labels stay current. A VPN toggle goes from
 * toggleVpn, through the consent screen via vpnPermissionLauncher if needed, to startVpn. Along
 * that path vpnToggleInProgress blocks overlapping toggles and pendingVpnTarget carries the config
 * across the consent screen. The speed test sits in fragmentContainer with a back-stack entry,
 * which the back handler and closeFragment unwind.
 */
package com.zennovex.zyon

import android.content.Intent
import android.graphics.Rect
import android.net.VpnService
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.adapters.ActionAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.fragments.SpeedTestFragment
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.EpisodeProgressManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.SettingsPreferences
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.VodProgressManager
import com.zennovex.zyon.utils.WatchHistoryManager
import com.zennovex.zyon.utils.launchGuarded
import com.zennovex.zyon.views.FocusTrapFrameLayout
import com.zennovex.zyon.vpn.WireGuardManager
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : AppCompatActivity() {

    private lateinit var backButton: ImageButton
    private lateinit var recyclerActions: RecyclerView
    private lateinit var fragmentContainer: FocusTrapFrameLayout
    private lateinit var actionsAdapter: ActionAdapter
    /**
     * Cached tunnel state. It stays DOWN until refreshVpnState or startVpn sets it. startVpn picks
     * its direction by flipping this value, so a stale value makes a tap go the wrong way.
     */
    private var vpnState: Tunnel.State = Tunnel.State.DOWN
    /**
     * Holds the WireGuard config only while the system VPN consent screen is open; toggleVpn sets
     * it and the launcher callback consumes it.
     */
    private var pendingVpnTarget: String? = null
    /**
     * Set by startVpn and cleared once connect or disconnect returns. While it is true, toggleVpn
     * and startVpn both return at once, so repeated taps during a slow connect are ignored.
     */
    private var vpnToggleInProgress: Boolean = false

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. The callback reads the config that toggleVpn stashed before launching
     * the consent screen.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val target = pendingVpnTarget
            // Cleared before it is checked, so a later result can never reuse a stale config.
            pendingVpnTarget = null
            // Accepted with a stored config starts the toggle. Accepted with a blank config does
            // nothing and shows no toast. Only a refusal shows M0.
            if (result.resultCode == RESULT_OK && !target.isNullOrBlank()) {
                startVpn(target)
            } else if (result.resultCode != RESULT_OK) {
                Toast.makeText(this, getString(R.string.M0), Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the window is configured or any view is inflated.
        SignalTelemetryGuard.verify(this)
        configureWindow()
        setContentView(R.layout.r)

        BackgroundManager.setActivityBackground(this)
        ThumbnailLoader.loadImage(
            findViewById<ImageView>(R.id.q1),
            this
        )

        // Order matters here: setupActionsList needs recyclerActions from bindViews, and
        // refreshActions needs the adapter that setupActionsList creates. vpnState is still DOWN
        // at this point, so the VPN label is provisional until onResume's refresh completes.
        bindViews()
        registerBackHandler()
        setupActionsList()
        refreshActions()

        backButton = findViewById(R.id.i)
        backButton.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The tunnel can change while this activity is in the background, so its state is re-read
        // on every resume.
        refreshVpnState()
    }

    private fun configureWindow() {
        FullscreenHelper.applyFullscreen(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bindViews() {
        recyclerActions = findViewById(R.id.E2)
        fragmentContainer = findViewById(R.id.M2)
    }

    /**
     * Back closes the speed test only when the container is visible and a back-stack entry exists.
     * In every other case, including a visible container with an empty stack, it finishes the
     * activity.
     */
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (fragmentContainer.visibility == View.VISIBLE && supportFragmentManager.backStackEntryCount > 0) {
                        closeFragment()
                    } else {
                        finish()
                    }
                }
            })
    }

    private fun setupActionsList() {
        actionsAdapter = ActionAdapter { action -> handleAction(action) }
        val config = resources.configuration
        // Landscape gets 4 columns and portrait 3. The nine actions therefore fill three full rows
        // in portrait, and rows of 4, 4 and 1 in landscape.
        val columns = if (config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            4
        } else {
            3
        }
        recyclerActions.layoutManager = GridLayoutManager(this, columns)
        recyclerActions.adapter = actionsAdapter
        recyclerActions.setHasFixedSize(true)

        // Guarded so that setting up the list again never stacks a second spacing decoration on
        // top of the first.
        if (recyclerActions.itemDecorationCount == 0) {
            val spacing = recyclerActions.resources.getDimensionPixelSize(R.dimen.ib)
            recyclerActions.addItemDecoration(SpacingDecoration(spacing))
        }
    }

    private fun refreshActions() {
        // Builds all nine actions in a fixed order and hands the adapter a fresh list each time.
        // The second string, where present, is the current value shown under the title.
        val actions = listOf(
            SettingsAction(
                ActionType.VPN_TOGGLE,
                getString(R.string.Q0),
                getVpnActionLabel()
            ),
            SettingsAction(
                ActionType.SPEED_TEST,
                getString(R.string.F0),
                getString(R.string.E0)
            ),
            SettingsAction(
                ActionType.CLEAR_CHANNEL_HISTORY,
                getString(R.string.b0)
            ),
            SettingsAction(
                ActionType.CLEAR_MOVIE_HISTORY,
                getString(R.string.c0)
            ),
            SettingsAction(
                ActionType.CLEAR_SERIES_HISTORY,
                getString(R.string.d0)
            ),
            SettingsAction(
                ActionType.CHANGE_PARENTAL_PASSWORD,
                getString(R.string.Z)
            ),
            SettingsAction(
                ActionType.ORDER_CHANNELS,
                getString(R.string.l0),
                sortOrderLabel(SettingsPreferences.getChannelOrder(this))
            ),
            SettingsAction(
                ActionType.ORDER_MOVIES,
                getString(R.string.m0),
                sortOrderLabel(SettingsPreferences.getMovieOrder(this))
            ),
            SettingsAction(
                ActionType.ORDER_SERIES,
                getString(R.string.n0),
                sortOrderLabel(SettingsPreferences.getSeriesOrder(this))
            )
        )
        actionsAdapter.setActions(actions)
    }

    private fun getParentalPassword(): String {
        // Reads the same file and key that the save handler in showParentalPasswordDialog writes,
        // so the two must change together. With nothing stored, the literal default is returned.
        val prefs = getSharedPreferences("parental_control", MODE_PRIVATE)
        return prefs.getString("password", "0000") ?: "0000"
    }

    private fun getVpnActionLabel(): String {
        val url = PanelService.getWgConfig(this)
        // Without the panel's WireGuard config the label is N0 whatever the tunnel state.
        if (url.isNullOrBlank()) {
            return getString(R.string.N0)
        }
        // Only UP gives P0. DOWN and every other tunnel state fall back to O0.
        return when (vpnState) {
            Tunnel.State.UP -> getString(R.string.P0)
            Tunnel.State.DOWN -> getString(R.string.O0)
            else -> getString(R.string.O0)
        }
    }

    /**
     * Maps each ORDER_ action to its stored preference. Any other action type reads as DEFAULT.
     */
    private fun getSortOrder(actionType: ActionType): SettingsPreferences.SortOrder {
        return when (actionType) {
            ActionType.ORDER_CHANNELS -> SettingsPreferences.getChannelOrder(this)
            ActionType.ORDER_MOVIES -> SettingsPreferences.getMovieOrder(this)
            ActionType.ORDER_SERIES -> SettingsPreferences.getSeriesOrder(this)
            else -> SettingsPreferences.SortOrder.DEFAULT
        }
    }

    /**
     * Only the three ORDER_ actions persist anything; other action types are silently ignored.
     */
    private fun setSortOrder(actionType: ActionType, order: SettingsPreferences.SortOrder) {
        when (actionType) {
            ActionType.ORDER_CHANNELS -> SettingsPreferences.setChannelOrder(this, order)
            ActionType.ORDER_MOVIES -> SettingsPreferences.setMovieOrder(this, order)
            ActionType.ORDER_SERIES -> SettingsPreferences.setSeriesOrder(this, order)
            else -> {}
        }
    }

    private fun sortOrderLabel(order: SettingsPreferences.SortOrder): String {
        // Covers both SortOrder values. A new value needs a branch here and in the radio selection
        // of showSortDialog.
        return when (order) {
            SettingsPreferences.SortOrder.DEFAULT -> getString(R.string.u0)
            SettingsPreferences.SortOrder.ALPHABETICAL -> getString(R.string.t0)
        }
    }

    private fun handleAction(action: ActionType) {
        // Receives every tap from the adapter. The three ORDER_ actions share one dialog, which is
        // told which list it is editing.
        when (action) {
            ActionType.VPN_TOGGLE -> {
                toggleVpn()
            }
            ActionType.SPEED_TEST -> {
                showSpeedTest()
            }
            ActionType.CLEAR_CHANNEL_HISTORY -> {
                clearChannelHistory()
            }
            ActionType.CLEAR_MOVIE_HISTORY -> {
                clearMovieHistory()
            }
            ActionType.CLEAR_SERIES_HISTORY -> {
                clearSeriesHistory()
            }
            ActionType.CHANGE_PARENTAL_PASSWORD -> {
                showParentalPasswordDialog()
            }
            ActionType.ORDER_CHANNELS,
            ActionType.ORDER_MOVIES,
            ActionType.ORDER_SERIES -> {
                showSortDialog(action)
            }
        }
    }

    private fun toggleVpn() {
        // There are three exits: a toggle is already running; no config exists, which shows I0; or
        // consent is still needed. VpnService.prepare returns null only when this app already
        // holds VPN consent.
        if (vpnToggleInProgress) {
            return
        }
        val url = PanelService.getWgConfig(this)
        if (url.isNullOrBlank()) {
            Toast.makeText(this, getString(R.string.I0), Toast.LENGTH_SHORT).show()
            return
        }
        val prepareIntent = VpnService.prepare(this)
        if (prepareIntent != null) {
            pendingVpnTarget = url
            vpnPermissionLauncher.launch(prepareIntent)
            return
        }
        startVpn(url)
    }

    private fun startVpn(url: String) {
        if (vpnToggleInProgress) {
            return
        }
        vpnToggleInProgress = true
        lifecycleScope.launch {
            // UP disconnects; DOWN or any other state connects. For example, a tunnel stuck in a
            // transitional state is treated as down and a connect is attempted.
            val targetState = if (vpnState == Tunnel.State.UP) Tunnel.State.DOWN else Tunnel.State.UP
            // runCatching turns any exception from WireGuardManager into a failure result, so the
            // flag below is cleared on both outcomes.
            val result = runCatching {
                if (targetState == Tunnel.State.UP) {
                    WireGuardManager.connect(this@SettingsActivity, url)
                } else {
                    WireGuardManager.disconnect(this@SettingsActivity)
                }
            }
            vpnToggleInProgress = false
            result.onSuccess { newState ->
                vpnState = newState
                // The user's choice follows the state WireGuardManager returned, not the state that
                // was requested; it outranks the panel's flag in Home's policy.
                PanelService.setVpnUserPreference(this@SettingsActivity, newState == Tunnel.State.UP)
                val message = if (newState == Tunnel.State.UP) {
                    getString(R.string.J0)
                } else {
                    getString(R.string.K0)
                }
                Toast.makeText(this@SettingsActivity, message, Toast.LENGTH_SHORT).show()
            }
            // On failure, vpnState and the stored user preference are left unchanged, and only L0
            // is shown.
            result.onFailure {
                Toast.makeText(this@SettingsActivity, getString(R.string.L0), Toast.LENGTH_SHORT).show()
            }
            // Runs after success and failure alike, so the VPN label always reflects vpnState
            // after an attempt.
            refreshActions()
        }
    }

    private fun refreshVpnState() {
        // Queries the tunnel asynchronously; the grid redraws only once the answer arrives.
        lifecycleScope.launch {
            vpnState = WireGuardManager.getState(this@SettingsActivity)
            refreshActions()
        }
    }

    private fun showSpeedTest() {
        // The visibility check keeps a second tap from stacking another speed test fragment on the
        // back stack.
        if (fragmentContainer.visibility == View.VISIBLE) {
            return
        }
        fragmentContainer.visibility = View.VISIBLE
        // The container is activated before the fragment is committed. R.id.M2 is the same view
        // bound as fragmentContainer, so the fragment fills that container.
        fragmentContainer.activate()
        val fragment = SpeedTestFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.M2, fragment)
            .addToBackStack("speed_test_fragment")
            .commit()
    }

    private fun showParentalPasswordDialog() {
        val dialogView = layoutInflater.inflate(R.layout.v, null)
        val dialog = AlertDialog.Builder(this, R.style.b)
            .setView(dialogView)
            .create()

        val oldPassword: EditText = dialogView.findViewById(R.id.h0)
        val newPassword: EditText = dialogView.findViewById(R.id.j0)
        val cancelBtn: Button = dialogView.findViewById(R.id.j)
        val saveBtn: Button = dialogView.findViewById(R.id.N)
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        cancelBtn.setOnClickListener { dialog.dismiss() }

        // Checks run in order, and a failed check leaves the dialog open. The old entry must
        // exactly equal the stored password, with no trimming. The new entry is rejected only when
        // blank, so it is stored verbatim, surrounding spaces included.
        saveBtn.setOnClickListener {
            val oldPass = oldPassword.text.toString()
            val newPass = newPassword.text.toString()
            val currentPassword = getParentalPassword()
            if (oldPass != currentPassword) {
                Toast.makeText(this, getString(R.string.h0), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (newPass.isBlank()) {
                Toast.makeText(this, getString(R.string.w0), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val prefs = getSharedPreferences("parental_control", MODE_PRIVATE)
            prefs.edit().putString("password", newPass).apply()
            Toast.makeText(this, getString(R.string.z0), Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        // Key navigation in parental password dialog.
        oldPassword.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener false
            }
            // Only ACTION_DOWN is handled. Returning true consumes the key so the EditText's own
            // handling does not also run.
            when (keyCode) {
                // Center and Enter work as a keyboard toggle: hide it if either field currently
                // has the input method, otherwise focus this field and ask for the keyboard.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                    } else {
                        v.requestFocus()
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
                    }
                    true
                }
                // Down or Tab closes any open keyboard before moving focus to the new-password
                // field.
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_TAB -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                    }
                    newPassword.requestFocus()
                    true
                }
                // Back first closes an open keyboard and consumes the key. Only when no keyboard
                // is active does it return false, letting the dialog handle back.
                KeyEvent.KEYCODE_BACK -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
        // Key navigation in parental password dialog.
        newPassword.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener false
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                    } else {
                        v.requestFocus()
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
                    }
                    true
                }
                // From the second field, Up goes back to the old-password field, and Down or Tab
                // goes on to the save button, closing any keyboard first.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                    }
                    oldPassword.requestFocus()
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_TAB -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                    }
                    saveBtn.requestFocus()
                    true
                }
                KeyEvent.KEYCODE_BACK -> {
                    if (imm.isActive(oldPassword) || imm.isActive(newPassword)) {
                        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        dialog.show()
    }

    /**
     * One dialog serves all three sort settings; actionType picks the title and which preference
     * is read and written.
     */
    private fun showSortDialog(actionType: ActionType) {
        val dialogView = layoutInflater.inflate(R.layout.z, null)
        val title = dialogView.findViewById<TextView>(R.id.N3)
        val defaultRadio = dialogView.findViewById<RadioButton>(R.id.s2)
        val alphabeticalRadio = dialogView.findViewById<RadioButton>(R.id.r2)
        val cancelBtn = dialogView.findViewById<Button>(R.id.j)
        val saveBtn = dialogView.findViewById<Button>(R.id.N)

        // Set dialog title based on action type
        val titleRes = when (actionType) {
            ActionType.ORDER_CHANNELS -> R.string.q0
            ActionType.ORDER_MOVIES -> R.string.r0
            ActionType.ORDER_SERIES -> R.string.s0
            else -> R.string.H0
        }
        title.text = getString(titleRes)

        // Set current selection
        val currentOrder = getSortOrder(actionType)
        when (currentOrder) {
            SettingsPreferences.SortOrder.DEFAULT -> defaultRadio.isChecked = true
            SettingsPreferences.SortOrder.ALPHABETICAL -> alphabeticalRadio.isChecked = true
        }

        val dialog = AlertDialog.Builder(this, R.style.b)
            .setView(dialogView)
            .create()

        cancelBtn.setOnClickListener { dialog.dismiss() }

        saveBtn.setOnClickListener {
            // Only the alphabetical radio is consulted; any other state, including neither being
            // checked, saves DEFAULT.
            val selectedOrder = if (alphabeticalRadio.isChecked) {
                SettingsPreferences.SortOrder.ALPHABETICAL
            } else {
                SettingsPreferences.SortOrder.DEFAULT
            }
            setSortOrder(actionType, selectedOrder)
            refreshActions() // Update the actions list to show new order
            Toast.makeText(this, getString(R.string.v0), Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun clearChannelHistory() {
        // Runs on the IO dispatcher and needs no username, unlike the movie and series clears.
        // With key "abc" it empties file recent_channels_abc and removes entry
        // recent_channel_ids_abc from the shared recent_channels file.
        launchGuarded("SettingsActivity", Dispatchers.IO) {
            val userKey = getCredentialKey()
            getSharedPreferences("recent_channels_$userKey", MODE_PRIVATE).edit().clear().apply()
            getSharedPreferences("recent_channels", MODE_PRIVATE).edit()
                .remove("recent_channel_ids_$userKey").apply()
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.g0))
            }
        }
    }

    /**
     * Needs a saved username. Without one it shows i0 and clears nothing. Otherwise it clears VOD
     * progress and watch history for that user, then the per-key recent movies file and that key's
     * entry in the shared recent_movies file.
     */
    private fun clearMovieHistory() {
        launchGuarded("SettingsActivity", Dispatchers.IO) {
            val username = getSavedUsername()
            if (username.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    showMessage(getString(R.string.i0))
                }
                return@launchGuarded
            }
            VodProgressManager.getInstance(this@SettingsActivity).clearForUser(username)
            WatchHistoryManager.getInstance(this@SettingsActivity).removeUserEntries(username)
            val userKey = getCredentialKey()
            getSharedPreferences("recent_movies_$userKey", MODE_PRIVATE).edit().clear().apply()
            getSharedPreferences("recent_movies", MODE_PRIVATE).edit()
                .remove("recent_movie_ids_$userKey").apply()
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.g0))
            }
        }
    }

    /**
     * Same username rule as the movie clear, but this clears only episode progress and the per-key
     * recent_series file. No entry is removed from a shared series file.
     */
    private fun clearSeriesHistory() {
        launchGuarded("SettingsActivity", Dispatchers.IO) {
            val username = getSavedUsername()
            if (username.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    showMessage(getString(R.string.i0))
                }
                return@launchGuarded
            }
            EpisodeProgressManager.getInstance(this@SettingsActivity).clearForUser(username)
            val userKey = getCredentialKey()
            getSharedPreferences("recent_series_$userKey", MODE_PRIVATE).edit().clear().apply()
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.g0))
            }
        }
    }

    /**
     * Any exception from the database lookup yields null, which the clear functions treat the same
     * as having no saved user.
     */
    private fun getSavedUsername(): String? {
        return try {
            DatabaseHelper.getInstance(this).getLastSelectedAuth()?.username
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Without a current user key, "default" is used, so the clear functions then act on the
     * recent_*_default files and entries.
     */
    private fun getCredentialKey(): String {
        return CacheManager.getCurrentUserKey(this) ?: "default"
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Deactivates and hides the container before popping the fragment. The focus request is posted
     * so it runs after the grid is shown again, returning D-pad focus to the actions.
     */
    fun closeFragment() {
        fragmentContainer.deactivate()
        fragmentContainer.visibility = View.GONE

        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }

        recyclerActions.post { recyclerActions.requestFocus() }
    }

    /**
     * Applies the same spacing to all four sides of each item, so neighbouring items end up 2×
     * spacing apart while grid edges get 1×. For example, 8 px gives 16 px between cells and 8 px
     * at the border.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
