/*
 * Shows the user's saved logins as a four-column grid and lets them pick one, add a new one,
 * restart the app, or open payment and support links. onCreate runs setup in a fixed order:
 * background and thumbnail, database, views (with version, footer, contact text, device id and
 * QR), buttons, recycler, then the playlist load. loadPlaylists reads saved auths on the IO
 * dispatcher and refills the one `playlists` list that the adapter also holds. Picking an entry
 * stores it in the database and in preferences, then relaunches the app. onDestroy cancels the
 * lifecycle scope and then closes the database.
 */
package com.zennovex.zyon

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.adapters.PortalAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Playlist
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.services.PanelAssetCache
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.DeviceIdSource
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.launchGuarded
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class PlaylistActivity : AppCompatActivity() {

    private lateinit var recyclerPlaylist: RecyclerView
    private lateinit var btnReload: AppCompatButton
    private lateinit var btnPagar: AppCompatButton
    private lateinit var btnSuporte: AppCompatButton
    private lateinit var txtVersion: TextView
    private lateinit var txtMacAddress: TextView
    private lateinit var txtZap: TextView
    private lateinit var txtSubtitle: TextView
    private lateinit var footerNoteText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var qrImageView: ImageView

    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var portalAdapter: PortalAdapter
    
    /**
     * The adapter is built with this same list, so it is only ever cleared and refilled; assigning
     * a new list would leave the adapter showing old items.
     */
    private val playlists = mutableListOf<Playlist>()

    companion object {
        private const val DEFAULT_FOOTER_TEXT = "O Matrix Zyon leva ate voce Entretenimento com Qualidade"
    }

    private fun launchWithDispatcher(block: suspend CoroutineScope.() -> Unit) = 
        launchGuarded("PlaylistActivity", Dispatchers.IO, errorHandler, block)

    private fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) = 
        launchGuarded("PlaylistActivity", errorHandler = errorHandler, block = block)

    /**
     * Database reads run on IO; the list, adapter and spinner are updated after withContext
     * returns, back on the launch context.
     */
    private fun loadPlaylists() {
        launchCoroutine {
            try {
                setLoading(true)

                val result = withContext(Dispatchers.IO) {
                    val savedAuths = databaseHelper.getSavedAuths()
                    val lastSelectedAuth = databaseHelper.getLastSelectedAuth()

                    // The name comes from the portal linked by portalId only when both the id and
                    // that portal's name are non-empty; otherwise the host of serverUrl is used,
                    // and a URL that cannot be parsed is shown as the raw string.
                    val playlistsList = savedAuths.map { savedAuth ->
                        val portalName = savedAuth.portalId?.takeIf { it.isNotEmpty() }?.let { portalId ->
                            databaseHelper.getPortalByPanelId(portalId)?.name
                        }?.takeIf { it.isNotEmpty() } ?: extractHost(savedAuth.serverUrl)

                        // isLast is true only for the entry whose id matches the last selected
                        // auth; with no last selection every entry gets false.
                        Playlist(
                            id = savedAuth.id,
                            name = portalName,
                            serverUrl = savedAuth.serverUrl,
                            username = savedAuth.username,
                            password = savedAuth.password,
                            isLast = lastSelectedAuth?.id == savedAuth.id
                        )
                    }
                    // The second value is the selected id, which may be null, and is handed to the
                    // adapter separately from the list.
                    Pair(playlistsList, lastSelectedAuth?.id)
                }

                // Clear and addAll keep the list instance the adapter was built with.
                playlists.clear()
                playlists.addAll(result.first)

                portalAdapter.setSelectedPlaylist(result.second)
                // A full refresh is used because the whole list may have changed.
                portalAdapter.notifyDataSetChanged()

                setLoading(false)

                // The empty-state hint appears only after the spinner is hidden and only when no
                // saved auths exist.
                if (playlists.isEmpty()) {
                    showToast("Nenhuma lista encontrada. Clique em 'Adicionar' para criar uma nova.")
                }
            } catch (e: Exception) {
                setLoading(false)
                showToast("Erro ao carregar listas: ${e.message}")
            }
        }
    }

    /**
     * A cached QR bitmap is shown at once; otherwise the view stays hidden until a refresh returns
     * a bitmap, and a null result leaves it hidden and shows a toast.
     */
    private fun loadQrCodeImage() {
        val cachedQr = PanelAssetCache.playlistQr
        if (cachedQr != null) {
            qrImageView.setImageBitmap(cachedQr)
            qrImageView.visibility = View.VISIBLE
            return
        }

        // Clearing first keeps a stale image from showing while the refresh runs.
        qrImageView.setImageDrawable(null)
        qrImageView.visibility = View.GONE

        launchCoroutine {
            val qrBitmap = PanelAssetCache.refreshPlaylistQr(this@PlaylistActivity)
            if (qrBitmap != null) {
                qrImageView.setImageBitmap(qrBitmap)
                qrImageView.visibility = View.VISIBLE
            } else {
                showToast("QR code indispon\u00edvel no momento.")
            }
        }
    }

    private fun openLink(rawUrl: String?, emptyMessage: String) {
        val trimmedUrl = rawUrl?.trim().orEmpty()
        if (trimmedUrl.isEmpty()) {
            showToast(emptyMessage)
            return
        }

        val normalizedUrl = when {
            trimmedUrl.startsWith("http://", ignoreCase = true) ||
                trimmedUrl.startsWith("https://", ignoreCase = true) ->
                trimmedUrl
            else -> "https://$trimmedUrl"
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast("Nenhum navegador encontrado para abrir o link")
        } catch (e: Exception) {
            showToast("Erro ao abrir link: ${e.message}")
        }
    }

    private fun restartApp() {
        try {
            showToast("Reiniciando aplicativo...")
            relaunchApp()
        } catch (e: Exception) {
            showToast("Erro ao reiniciar: ${e.message}")
        }
    }

    // Restarts the app from its launcher intent and closes this task
    private fun relaunchApp() {
        try {
            // The launch intent can be null, in which case nothing starts and this activity stays
            // open.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            intent?.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
                // finishAffinity closes this activity and those below it with the same affinity,
                // so only the fresh launch remains.
                finishAffinity()
            }
        } catch (e: Exception) {
            // If starting the launcher fails, only this activity is closed.
            finish()
        }
    }

    /**
     * The database write runs on IO; preferences are then written with apply, which queues the
     * disk write, and the app is relaunched so it starts with the new selection.
     */
    private fun selectPlaylist(playlist: Playlist) {
        launchCoroutine {
            try {
                withContext(Dispatchers.IO) {
                    databaseHelper.setSelectedAuth(playlist.id)
                }
                
                // Stores the chosen playlist's id and name plus the selection time in
                // milliseconds.
                getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("last_used_playlist_id", playlist.id)
                    .putString("last_used_playlist_name", playlist.name)
                    .putLong("last_used_time", System.currentTimeMillis())
                    .apply()
                
                showToast("Lista '${playlist.name}' selecionada!")
                relaunchApp()
            } catch (e: Exception) {
                showToast("Erro ao selecionar lista: ${e.message}")
            }
        }
    }

    /**
     * Passed to launchGuarded; the error itself is not shown, and the toast is posted to the UI
     * thread so it works whichever thread reports the error.
     */
    private val errorHandler: (Throwable) -> Unit = { error ->
        runOnUiThread {
            Toast.makeText(this, "Não foi possível concluir a ação. Tente novamente.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun configureWindow() {
        FullscreenHelper.applyFullscreen(window)
        // Keeps the display awake while this screen is in front.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bindButtons() {
        btnReload.setOnClickListener { restartApp() }
        // Links are read from PanelService at click time, so the latest values are used.
        btnPagar.setOnClickListener { openLink(PanelService.getPaymentLink(this), "Link de pagamento indispon\u00edvel") }
        btnSuporte.setOnClickListener { openLink(PanelService.getSupportLink(this), "Link de suporte indispon\u00edvel") }
    }

    private fun setupRecycler() {
        // Four playlist tiles per row.
        recyclerPlaylist.layoutManager = GridLayoutManager(this, 4)
        // The login flag wins over a playlist; a click with neither set does nothing.
        portalAdapter = PortalAdapter(playlists) { playlist, isLogin ->
            when {
                isLogin -> openLogin()
                playlist != null -> selectPlaylist(playlist)
            }
        }
        recyclerPlaylist.adapter = portalAdapter
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    private fun setLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun loadFooterNote() {
        // A null or blank footer note falls back to DEFAULT_FOOTER_TEXT.
        val footerNote = PanelService.getFooterNote(this)?.takeIf { it.isNotBlank() }
        footerNoteText.text = footerNote ?: DEFAULT_FOOTER_TEXT
    }

    private fun loadZapText() {
        // A null or blank contact hides the view instead of showing empty text.
        val zapText = PanelService.getZapContact(this)?.takeIf { it.isNotBlank() }
        
        if (zapText != null) {
            txtZap.text = zapText
            txtZap.visibility = View.VISIBLE
        } else {
            txtZap.visibility = View.GONE
        }
    }

    private fun extractHost(url: String): String {
        // URL throws for strings without a known protocol, and the raw string is then returned as
        // the display name.
        return try {
            URL(url).host ?: url
        } catch (e: Exception) {
            url
        }
    }

    /**
     * A missing versionName or a failed lookup both give "1.0".
     */
    private fun getAppVersion(): String {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName ?: "1.0"
        } catch (e: Exception) {
            "1.0"
        }
    }

    /**
     * Must run before bindButtons and setupRecycler, which use these lateinit views.
     */
    private fun bindViews() {
        recyclerPlaylist = findViewById(Resources2.LayoutRes.recyclerPlaylist)
        btnReload = findViewById(Resources2.LayoutRes.btnReload)
        btnPagar = findViewById(Resources2.LayoutRes.btnPagar)
        btnSuporte = findViewById(Resources2.LayoutRes.btnSuporte)
        txtVersion = findViewById(Resources2.LayoutRes.txtVersion)
        txtMacAddress = findViewById(Resources2.LayoutRes.txtMacAddress)
        txtSubtitle = findViewById(Resources2.LayoutRes.txtSubtitle)
        footerNoteText = findViewById(Resources2.LayoutRes.footerNoteText)
        txtZap = findViewById(Resources2.LayoutRes.txtZap)
        progressBar = findViewById(Resources2.LayoutRes.progressBar)
        qrImageView = findViewById(Resources2.LayoutRes.qrImageView)

        // Besides finding views, this fills in version, footer, contact and device id text and
        // starts QR loading.
        txtVersion.text = "v${getAppVersion()}"
        loadFooterNote()
        loadZapText()
        txtMacAddress.text = DeviceIdSource.getAndroidId(this)
        loadQrCodeImage()
    }

    private fun initDatabase() {
        databaseHelper = DatabaseHelper.getInstance(this)
    }

    private fun cancelScope(reason: String) {
        try {
            // Cancels coroutines started by launchCoroutine; any exception from cancelling is
            // ignored.
            lifecycleScope.coroutineContext.cancel(CancellationException("PlaylistActivity-$reason"))
        } catch (e: Exception) {
        }
    }

    private fun releaseDatabase() {
        try {
            // The check avoids an uninitialized-property error if onCreate stopped before
            // initDatabase ran.
            if (::databaseHelper.isInitialized) {
                databaseHelper.close()
            }
        } catch (e: Exception) {
        }
    }


    @Deprecated("Deprecated in the framework; kept for compatibility with existing navigation flow")
    override fun onBackPressed() {
        super.onBackPressed()
        // finish is called after the default back handling, so the activity closes either way.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the window and content view are set up.
        SignalTelemetryGuard.verify(this)
        configureWindow()
        setContentView(Resources2.MenuRes.activityPlaylist)

        BackgroundManager.setActivityBackground(this)
        val backgroundImageView = findViewById<ImageView>(Resources2.LayoutRes.backgroundImage)
        BackgroundManager.setViewBackground(backgroundImageView, this)
        BackgroundManager.setImageBackground(backgroundImageView, this)

        // The second id is used only when the first view is not found in the layout.
        val thumbnailImageView = findViewById<ImageView>(Resources2.LayoutRes.thumbnailImage) 
            ?: findViewById<ImageView>(Resources2.LayoutRes.fallbackThumbnailImage)
        ThumbnailLoader.loadImage(thumbnailImageView, this)

        // The database helper is assigned before loadPlaylists, which reads from it.
        initDatabase()
        bindViews()
        bindButtons()
        setupRecycler()
        loadPlaylists()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled before the database is closed.
        cancelScope("destroy")
        releaseDatabase()
    }
}
