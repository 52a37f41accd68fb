/*
 * Drives the live-TV screen: a category column, a channel list, an EPG panel and an embedded
 * player that can switch to fullscreen. onCreate wires views, player, adapters and buttons.
 * loadData then reads the saved login and cached categories on an IO coroutine, loads streams, and
 * restoreInitialSelection plays the channel the intent asked for, the last watched one, or the
 * first channel of a chosen category. Many methods share selection state: currentStream,
 * playingStream, displayedStream and visibleStreams. Favorites, recent and last-watched channels
 * live in per-user SharedPreferences, and a sports mode narrows categories and streams by
 * normalized keywords.
 */
package com.zennovex.zyon

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zennovex.zyon.adapters.CategoryAdapter
import com.zennovex.zyon.adapters.ChannelAdapter
import com.zennovex.zyon.adapters.EpgAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.EpgDisplayItem
import com.zennovex.zyon.models.LiveStream
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.navigation.DeltaStreamMux
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.security.NativeFilters
import com.zennovex.zyon.services.EpgService
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.SettingsPreferences
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.launchGuarded
import com.zennovex.zyon.views.FocusTrapFrameLayout
import com.zennovex.zyon.player.StreamPlayer
import com.zennovex.zyon.fragments.EpgFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Tela principal de transmissao ao vivo.
 */
class LiveActivity : AppCompatActivity() {

    /**
     * Intent extra keys are read in onCreate, readIntentFlags and onNewIntent. PREFETCH_COUNT sets
     * how many channel rows the list's layout manager prefetches at start.
     */
    companion object {
        const val EXTRA_FILTER_SPORTS = "extra_filter_sports"
        const val EXTRA_OPEN_CHANNEL_ID = "extra_open_channel_id"
        const val EXTRA_START_FULLSCREEN = "extra_start_fullscreen"
        private const val PREFETCH_COUNT = 8

        // The player's buffering callback (LiveBooleanMapper): nothing is shown for it.
        @JvmStatic
        fun onBufferingChanged(buffering: Boolean): Any = Unit
    }

    // Views principais
    private lateinit var txtHome: TextView
    private lateinit var recyclerCategory: RecyclerView
    private lateinit var recyclerChannel: RecyclerView
    private lateinit var txtLive: TextView
    private lateinit var txtChannelName: TextView
    private lateinit var recyclerEpg: RecyclerView
    private lateinit var btnCatchUp: AppCompatButton
    private lateinit var fragmentContainer: FocusTrapFrameLayout
    private lateinit var fullscreenBackground: View
    private lateinit var playerView: PlayerView
    private lateinit var imageDefError: ImageView
    private lateinit var txtPlayingChannelName: TextView
    private lateinit var edtSearchChannel: EditText

    private lateinit var btnFav: AppCompatButton
    private lateinit var videoResolutionOverlay: TextView

    // Overlay video
    private lateinit var fullscreenOverlay: View
    private lateinit var channelLogo: ImageView
    private lateinit var channelNameOverlay: TextView
    private lateinit var currentEpgOverlay: TextView
    private lateinit var nextEpgOverlay: TextView

    // Botoes
    private lateinit var btnPreviousChannel: ImageView
    private lateinit var btnNextChannel: ImageView
    private lateinit var btnBack: ImageView
    private lateinit var btnFavorite: ImageView
    private lateinit var btnEpg: ImageView
    private lateinit var btnAspect: ImageView

    // Dados
    internal lateinit var databaseHelper: DatabaseHelper
    internal lateinit var categoryAdapter: CategoryAdapter
    private lateinit var channelAdapter: ChannelAdapter
    private lateinit var epgAdapter: EpgAdapter
    private lateinit var epgService: EpgService
    private lateinit var playerManager: StreamPlayer

    /**
     * Every stream loaded for the current login, after filterStreams. The category lists,
     * favorites, recent channels and search are all derived from it by matching streamId.
     */
    internal var allStreams: List<LiveStream> = ArrayList()
    internal var categories: List<Category> = emptyList()
    private var selectedCategoryId: String? = null
    /**
     * Channel count per category id, read by the category adapter. Favorites and recent are
     * recomputed from preferences. Other ids are filled lazily by loadCategoryCount, and a missing
     * key means that count has not been loaded yet.
     */
    internal val categoryCounts = mutableMapOf<String, Int>()
    /**
     * Ids whose count query is in flight, so repeated row binds start only one load. The id is
     * removed on both success and failure.
     */
    internal val loadingCategories = mutableSetOf<String>()
    /**
     * The channel list in on-screen sorted order. Next and previous channel and the index lookups
     * in playChannel depend on it matching what the adapter shows.
     */
    internal var visibleStreams: List<LiveStream> = emptyList()
    /**
     * The channel last chosen through playChannel. playChannel compares against it to decide
     * between starting playback and toggling fullscreen.
     */
    private var currentStream: LiveStream? = null
    /**
     * Set in playStream only after the stream URL is built. exitFullscreen restores the
     * playing-name label and the list scroll from it.
     */
    private var playingStream: LiveStream? = null
    /**
     * The channel under list focus, set by showChannelInfo. The favorite buttons and the EPG
     * dialog prefer it over currentStream.
     */
    private var displayedStream: LiveStream? = null
    /**
     * EPG entries from the last successful fetch. The fullscreen overlay and the EPG dialog both
     * read them.
     */
    private var epgItems: List<EpgDisplayItem> = emptyList()
    /**
     * Stream id whose guide is already loaded, kept as a string. loadChannelEpg skips the fetch
     * when it matches, and setCurrentStreamInfo clears it to force a refresh.
     */
    private var lastEpgStreamId: String? = null

    private var sportKeywords: List<String> = emptyList()
    /**
     * Keywords lowercased and stripped of accents by normalizeText. They are matched as substrings
     * of category names in sports mode.
     */
    private var normalizedKeywords: List<String> = emptyList()
    internal var filterSports = false
    /**
     * In sports mode, the ids of the non-special categories that survived filterCategories. A
     * stream must belong to one of them to be kept. The set is empty outside sports mode.
     */
    private var allowedCategoryIds: Set<String> = emptySet()

    /**
     * Synthetic rows that are not server categories. They always pass the sports category filter
     * and keep their counts when counts are pruned.
     */
    private val specialCategoryIds = setOf("favorites", "recent", "search")

    /**
     * repeatCount and lastKeyTime hold the state dispatchKeyEvent uses to throttle a held
     * DPAD_DOWN.
     */
    private var repeatCount = 0
    private var lastKeyTime = 0L

    /**
     * A scroll target deferred while fullscreen is on or while the favorites list reloads.
     * showCategoryChannels reads it and clears it.
     */
    private var pendingIndex: Int? = null
    private var pendingChannelId: Long? = null
    /**
     * The delayed EPG load queued by showChannelInfo. Each focus change replaces it, so quick
     * scrolling fetches only for the channel where focus stops.
     */
    private var pendingInfoRunnable: Runnable? = null
    private var fullscreen = false
    private var searchMode = false
    private var searchResults: List<LiveStream> = emptyList()
    // Indica se os controles do modo tela cheia estao visiveis
    private var controlsVisible = false
    private var startFullscreen = false
    private var openChannelId: Long? = null
    /**
     * Runs from 0 to 3. cycleAspectRatio advances it and passes it unchanged to
     * playerManager.setResizeMode.
     */
    private var aspectIndex = 0

    /**
     * The channel to scroll back to when the EPG fragment closes, captured when the fragment
     * opens.
     */
    private var savedStreamId: Long? = null

    /**
     * All three handlers post to the main looper. Each keeps its current runnable so it can be
     * cancelled and replaced: controls hide after 5 s, the EPG loads after 300 ms of steady focus,
     * and the error image shows after 10 s.
     */
    private val hideHandler = Handler(Looper.getMainLooper())
    private var hideRunnable: Runnable? = null
    private val hideDelayMs = 5000L
    private val infoHandler = Handler(Looper.getMainLooper())
    private val infoDelayMs = 300L
    private val errorImageHandler = Handler(Looper.getMainLooper())
    private var errorImageRunnable: Runnable? = null
    private val errorImageDelayMs = 10000L

    /**
     * The call order matters. Views are bound before initPlayer attaches the PlayerView.
     * readIntentFlags sets sports mode before loadData filters categories. setupRecycler creates
     * the adapters that loadData and the key listener use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignalTelemetryGuard.verify(this)
        keepScreenOn()
        setContentView(R.layout.activity_live)
        BackgroundManager.setActivityBackground(this)
        val bgImage = findViewById<ImageView>(R.id.imageBackground)
        ThumbnailLoader.loadImage(bgImage, this)
        // A missing extra yields -1, and takeIf maps any non-positive id to null. Only a real id
        // is kept for tryJumpToOpenChannel.
        openChannelId = intent?.getLongExtra(EXTRA_OPEN_CHANNEL_ID, -1L)?.takeIf { it > 0 }
        startFullscreen = intent?.getBooleanExtra(EXTRA_START_FULLSCREEN, false) == true
        bindViews()
        initPlayer()
        readIntentFlags()
        setupRecycler()
        bindButtons()
        loadData()
        setupBackHandler()
    }

    private fun keepScreenOn() {
        // Mantem a tela ligada durante a reproducao
        FullscreenHelper.applyFullscreen(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bindViews() {
        txtHome = findViewById(R.id.txtHome)
        txtLive = findViewById(R.id.txtLive)
        recyclerCategory = findViewById(R.id.recyclerCategory)
        recyclerChannel = findViewById(R.id.recyclerChannel)
        txtChannelName = findViewById(R.id.txtChannelName)
        recyclerEpg = findViewById(R.id.recyclerEpg)
        btnCatchUp = findViewById(R.id.btnCatchUp)
        fragmentContainer = findViewById(R.id.fragmentContainer)
        fullscreenBackground = findViewById(R.id.fullscreenBackground)
        playerView = findViewById(R.id.playerView)
        playerView.setBackgroundColor(Color.BLACK)
        playerView.setShutterBackgroundColor(Color.BLACK)
        imageDefError = findViewById(R.id.imageDefError)
        txtPlayingChannelName = findViewById(R.id.txtPlayingChannelName)
        edtSearchChannel = findViewById(R.id.edtSearchChannel)

        // The PlayerView takes touches and clicks but never focus, so D-pad navigation stays among
        // the lists and buttons.
        playerView.isFocusable = false
        playerView.isClickable = true
        fullscreenOverlay = findViewById(R.id.fullscreenOverlay)
        channelLogo = findViewById(R.id.channelLogo)
        channelNameOverlay = findViewById(R.id.channelNameOverlay)
        currentEpgOverlay = findViewById(R.id.currentEpgOverlay)
        nextEpgOverlay = findViewById(R.id.nextEpgOverlay)
        videoResolutionOverlay = findViewById(R.id.videoResolutionOverlay)
        btnPreviousChannel = findViewById(R.id.btnPreviousChannel)
        btnNextChannel = findViewById(R.id.btnNextChannel)
        btnBack = findViewById(R.id.btnBack)
        btnFavorite = findViewById(R.id.btnFavorite)
        btnEpg = findViewById(R.id.btnEpg)
        btnAspect = findViewById(R.id.btnAspect)
        btnFav = findViewById(R.id.btnFav)

        // This call needs every control reference bound, so it must stay after the findViewById
        // calls. It leaves the fullscreen controls hidden at start.
        hideAllControls()

        txtHome.text = "Home"
        txtLive.text = "Canais"
        txtChannelName.text = "Selecione um canal"
        imageDefError.visibility = View.GONE
    }

    private fun readIntentFlags() {
        filterSports = intent?.getBooleanExtra(EXTRA_FILTER_SPORTS, false) == true
        if (filterSports) {
            val rawKeywords = PanelService.getSportsKeywords(this)
            sportKeywords = NativeFilters.normalizeTokens(rawKeywords)
            // Example: "Fútbol " becomes "fútbol " after normalizeTokens, then "futbol" here once
            // accents are stripped. Blank results are dropped and duplicates merged.
            normalizedKeywords = sportKeywords.map { normalizeText(it) }.filter { it.isNotEmpty() }.distinct()
            // Sports mode stays on only when at least one normalized keyword remains. Otherwise
            // the screen acts as the normal channel list and the title reverts.
            if (normalizedKeywords.isEmpty()) {
                filterSports = false
            }
        }
        updateCategoryTitle()
    }

    private fun setupPlayerCallbacks() {
        // Ready cancels any pending error image. An error only starts the 10 s countdown, so a
        // stream that becomes ready within that time never shows the error picture.
        playerManager.setOnReady { onVideoReady() }
        playerManager.setOnError { _ -> scheduleErrorImage() }
        playerManager.setOnBufferingChanged { }
    }

    private fun initPlayer() {
        databaseHelper = DatabaseHelper.getInstance(this)
        epgService = EpgService()
        playerManager = StreamPlayer(this)
        playerManager.attachView(playerView)

        setupPlayerCallbacks()
        // runOnUiThread keeps the label update on the main thread, whichever thread reports the
        // new size.
        playerManager.setOnVideoSizeChanged { _, _ ->
            runOnUiThread { updateResolutionOverlay() }
        }
    }

    private fun setupRecycler() {
        categoryAdapter = CategoryAdapter(
            onCategoryClick = { category -> selectCategory(category) },
            getChannelCount = { categoryId -> getCategoryCount(categoryId) }
        )
        recyclerCategory.layoutManager = LinearLayoutManager(this)
        recyclerCategory.adapter = categoryAdapter
        recyclerCategory.setHasFixedSize(true)
        recyclerCategory.setItemViewCacheSize(10)
        // Desabilita itemAnimator
        recyclerCategory.itemAnimator = null
        
        channelAdapter = ChannelAdapter(
            onChannelClick = { channel -> playChannel(channel) },
            onChannelLongClick = { channel -> toggleFavorite(channel) },
            onChannelFocus = { channel -> showChannelInfo(channel) },
            preferencesProvider = { getFavoritesPrefs() }
        )
        // The sort mode is set before any channels are submitted, so sortChannels and the list
        // agree from the first load. onResume sets it again in case the setting changed.
        channelAdapter.setSortMode(getSortMode())
        val layoutManager = LinearLayoutManager(this)
        layoutManager.initialPrefetchItemCount = PREFETCH_COUNT
        recyclerChannel.layoutManager = layoutManager
        // Raising the pool for view type 0 to 30 lets fast scrolling reuse rows instead of
        // inflating new ones.
        recyclerChannel.recycledViewPool.setMaxRecycledViews(0, 30)
        recyclerChannel.adapter = channelAdapter
        recyclerChannel.setHasFixedSize(true)
        recyclerChannel.setItemViewCacheSize(15)
        // Desabilita itemAnimator
        recyclerChannel.itemAnimator = null
        setupKeyListener()

        epgAdapter = EpgAdapter()
        recyclerEpg.layoutManager = LinearLayoutManager(this)
        recyclerEpg.adapter = epgAdapter
        // The EPG list is display-only. Blocking focus on it and on its children keeps D-pad moves
        // from ever landing there.
        recyclerEpg.isFocusable = false
        recyclerEpg.isClickable = false
        recyclerEpg.isFocusableInTouchMode = false
        recyclerEpg.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    private fun bindButtons() {
        txtHome.isFocusable = true
        txtHome.isClickable = true
        txtHome.setOnClickListener { onHomeClick() }
        txtHome.setOnKeyListener { _, keyCode, event -> onHomeKey(keyCode, event) }
        txtHome.setOnFocusChangeListener { _, hasFocus ->
            styleHomeFocus(txtHome, hasFocus)
        }

        txtLive.setOnClickListener { }

        btnCatchUp.setOnClickListener { showEpgDialog() }
        btnFav.setOnClickListener { toggleFavoriteCurrent() }
        btnFavorite.setOnClickListener { toggleFavoriteCurrent() }

        playerView.setOnTouchListener { _, event -> onPlayerTouch(event) }
        playerView.setOnClickListener { onPlayerClick() }

        fullscreenOverlay.setOnTouchListener { _, _ -> onFullscreenTouch() }

        btnPreviousChannel.setOnClickListener { playPreviousChannel() }
        btnNextChannel.setOnClickListener { playNextChannel(); showControlsAndResetHide() }
        // Back leaves fullscreen first. It closes the screen only from windowed mode.
        btnBack.setOnClickListener { if (fullscreen) exitFullscreen() else closeActivity() }
        btnAspect.setOnClickListener { cycleAspectRatio(); showControlsAndResetHide() }

        setupListeners()
    }

    private fun setupListeners() {
        edtSearchChannel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                // Changes made outside search mode are ignored, so clearing the field in
                // hideSearch does not refilter the list.
                if (searchMode) filterChannelsByQuery(query)
            }
        })
    }

    /**
     * Handles the D-pad in windowed mode only; fullscreen keys go through onKeyDown. Up and down
     * move one row through moveChannelFocus instead of the default focus search. Left jumps to the
     * categories and right to the catch-up button.
     */
    private fun setupKeyListener() {
        recyclerChannel.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && !fullscreen) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        moveChannelFocus(-1)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        moveChannelFocus(1)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        recyclerCategory.requestFocus()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        btnCatchUp.requestFocus()
                        true
                    }
                    else -> false
                }
            } else false
        }
    }

    /**
     * Priority order: leave fullscreen, else close an open EPG fragment, else close the screen.
     */
    private fun setupBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    fullscreen -> exitFullscreen()
                    supportFragmentManager.backStackEntryCount > 0 -> closeEpgFragment()
                    else -> closeActivity()
                }
            }
        })
    }

    /**
     * Runs on IO. It reads the last login and parses its cached live categories from JSON, then
     * switches to Main to filter them, publish them and compute the allowed ids. A second IO job
     * then loads the streams, so categories appear before channels. With no saved login nothing
     * loads.
     */
    private fun loadData() {
        launchGuarded("LiveActivity", Dispatchers.IO) {
            try {
                val auth = databaseHelper.getLastSelectedAuth()
                if (auth == null) { Log.w("LiveActivity", "Nenhuma autenticação encontrada"); return@launchGuarded }
                val catsJson = databaseHelper.getCategoriesJson(auth.username, "live")
                // A null or empty cache gives no server categories, leaving only the three default
                // rows.
                val parsedCategories: List<Category> = if (!catsJson.isNullOrEmpty()) Gson().fromJson(catsJson, object : TypeToken<List<Category>>() {}.type) else emptyList()
                withContext(Dispatchers.Main) {
                    // The defaults are prepended, so search, favorites and recent sit at the top.
                    // In sports mode they survive filterCategories through specialCategoryIds.
                    categories = filterCategories(getDefaultCategories() + parsedCategories)
                    // This must follow the categories assignment. The allowed ids come from the
                    // filtered list, and filterStreams in the stream job depends on them.
                    recomputeAllowedCategories()
                    categoryAdapter.submitCategories(categories, includeDefaults = false)
                }
                // Started only after the Main block has finished, so filterStreams sees the
                // allowedCategoryIds for these categories.
                this@LiveActivity.launchGuarded("LiveActivity", Dispatchers.IO) { loadStreamsBackground(auth) }
            } catch (e: Exception) {
                Log.e("LiveActivity", "Erro ao carregar dados: ${e.message}")
            }
        }
    }

    private suspend fun loadStreamsBackground(auth: SavedAuth) {
        // The stream list is assigned on the IO thread. Counts and the initial selection then run
        // on Main once it is complete.
        val allData = databaseHelper.getLiveStreams(auth.username)
        allStreams = filterStreams(allData)
        withContext(Dispatchers.Main) {
            updateCategoryCounts()
            restoreInitialSelection()
        }
    }

    internal fun restoreInitialSelection() {
        // This needs both categories and streams. It tries the intent's channel first, then the
        // last watched one, then a chosen category. Each try* step returns true only if it started
        // playback.
        if (categories.isEmpty() || allStreams.isEmpty()) return
        if (tryJumpToOpenChannel()) return
        if (tryRestoreLastWatched()) return
        autoSelectCategory()
    }

    private fun autoSelectCategory() {
        // "recent" is not in this set. Because the default rows come first, a non-empty recent
        // list that is not classed as adult is chosen ahead of the server categories.
        val special = setOf("search", "all", "favorites")
        // Picks the first non-special, non-adult category that has visible channels, and falls
        // back to allowing adult ones. If nothing has channels, it plays nothing.
        val categoryToSelect = categories.firstOrNull { !special.contains(it.categoryId) && !isAdultCategory(it) && getStreamsForCategory(it, bypassHiddenFilter = false).isNotEmpty() }
            ?: categories.firstOrNull { !special.contains(it.categoryId) && getStreamsForCategory(it, bypassHiddenFilter = false).isNotEmpty() }
            ?: return
        selectCategoryInternal(categoryToSelect)
        if (visibleStreams.isEmpty()) return
        // Plays the first channel in sorted order.
        playChannel(visibleStreams[0])
    }

    /**
     * Used for automatic selection. Unlike selectCategory, it applies at once without a coroutine,
     * skips the password dialog and search handling, and keeps hidden channels through
     * getStreamsForCategory's default.
     */
    private fun selectCategoryInternal(category: Category) {
        selectedCategoryId = category.categoryId
        categoryAdapter.setSelectedCategory(category.categoryId)
        val index = categories.indexOf(category)
        if (index >= 0) recyclerCategory.smoothScrollToPosition(index)
        val streams = getStreamsForCategory(category)
        // Kept in the adapter's order, so the first channel and next/previous follow the list on screen.
        visibleStreams = channelAdapter.sortChannels(streams)
        channelAdapter.submitChannels(streams)
    }

    private fun loadChannelEpg(stream: LiveStream) {
        // Skips the network call when this stream's guide is already cached.
        if (lastEpgStreamId == stream.streamId.toString()) return
        launchGuarded("LiveActivity") {
            try {
                val auth = databaseHelper.getLastSelectedAuth()
                if (auth == null) { Log.w("LiveActivity", "Nenhuma autenticação encontrada para carregar EPG"); return@launchGuarded }
                val epgItems = epgService.fetchEpg(auth.serverUrl, auth.username, auth.password, stream.streamId)
                // Both outcomes record the stream id, so a channel with an empty guide is not
                // fetched again on every focus. On an exception the id stays unchanged, which
                // allows a retry on the next focus.
                runOnUiThread {
                    if (epgItems.isNotEmpty()) {
                        this@LiveActivity.epgItems = epgItems
                        epgAdapter.setItems(epgItems)
                        lastEpgStreamId = stream.streamId.toString()
                    } else {
                        this@LiveActivity.epgItems = emptyList()
                        epgAdapter.setItems(emptyList())
                        lastEpgStreamId = stream.streamId.toString()
                    }
                }
            } catch (e: Exception) {
                runOnUiThread { epgItems = emptyList(); epgAdapter.setItems(emptyList()) }
            }
        }
    }

    private fun showCategoryChannels(category: Category) {
        // Publishes the visibleStreams that loadCategoryChannels has just set. In windowed mode it
        // also applies any pending scroll. The pending values are cleared in either mode.
        channelAdapter.submitChannels(visibleStreams)
        if (!fullscreen) {
            pendingChannelId?.let { scrollToChannelById(it, pendingIndex) }
        }
        pendingChannelId = null
        pendingIndex = null
        categoryAdapter.setSelectedCategory(category.categoryId)
    }

    private fun selectCategory(category: Category) {
        selectedCategoryId = category.categoryId
        // A user click on search opens the search field instead of a channel list. Any other
        // category first leaves search mode.
        if (category.categoryId == "search") { enterSearchMode(); return }
        if (searchMode) hideSearch()
        // Adult categories only load after the password matches. Cancel leaves the current list as
        // it is.
        if (isAdultCategory(category)) { showPasswordDialog { loadCategoryChannels(category) }; return }
        loadCategoryChannels(category)
    }

    /**
     * Compares the typed text with the stored parental password. A wrong entry keeps the dialog
     * open and shows a toast. onSuccess runs only after a match, once the dialog is dismissed.
     */
    private fun showPasswordDialog(onSuccess: () -> Unit) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_parental_password, null)
        val edtPassword = dialogView.findViewById<EditText>(R.id.edtPassword)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setView(dialogView)
        val dialog = builder.create()
        btnConfirm.setOnClickListener {
            if (edtPassword.text.toString() == getParentalPassword()) {
                dialog.dismiss()
                onSuccess()
            } else {
                Toast.makeText(this, "Senha incorreta", Toast.LENGTH_SHORT).show()
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun getParentalPassword(): String {
        // Falls back to a built-in default when no password has been saved, and also when
        // getString returns null.
        return getSharedPreferences("parental_control", Context.MODE_PRIVATE).getString("password", "0000") ?: "0000"
    }

    private fun loadCategoryChannels(category: Category) {
        // Builds the list for a user-chosen category in a guarded coroutine, sorts it into
        // visibleStreams, then shows it on the UI thread. "all" and favorites drop hidden
        // channels. Server categories filter by membership only.
        launchGuarded("LiveActivity") {
            try { 
                // Without a saved login the coroutine ends silently and the current list stays as
                // it is.
                val auth = databaseHelper.getLastSelectedAuth() ?: return@launchGuarded
                val streams = when (category.categoryId) {
                    "all" -> allStreams.filter { !isChannelHidden(it) }
                    "recent" -> {
                        // Recent ids are stored newest first. mapNotNull keeps that order and
                        // drops ids that are gone or hidden, and take(10) caps the row. Malformed
                        // JSON gives an empty list.
                        val recentIds = getRecentPrefs().getString("recent_channels_ordered", null)
                        val idList = if (recentIds != null) {
                            try {
                                Gson().fromJson<List<StreamItem>>(recentIds, object : TypeToken<List<StreamItem>>() {}.type).map { it.channelId }
                            } catch (e: Exception) { emptyList() }
                        } else emptyList()
                        idList.mapNotNull { channelId -> allStreams.firstOrNull { it.streamId.toString() == channelId && !isChannelHidden(it) } }.take(10)
                    }
                    "favorites" -> {
                        val favs = getFavoritesPrefs().getStringSet("favorite_channels", emptySet()) ?: emptySet()
                        allStreams.filter { favs.contains(it.streamId.toString()) && !isChannelHidden(it) }
                    }
                    else -> allStreams.filter { it.categoryId == category.categoryId || (it.categoryIds?.any { cat -> cat.toString() == category.categoryId } ?: false) }
                }
                visibleStreams = channelAdapter.sortChannels(streams)
                runOnUiThread { showCategoryChannels(category) }
            } catch (e: Exception) { runOnUiThread { visibleStreams = emptyList(); channelAdapter.submitChannels(visibleStreams) } }
        }
    }

    private fun playChannel(stream: LiveStream) {
        // Choosing the current channel again toggles fullscreen instead of restarting it.
        // Otherwise the old stream stops, selection and scroll update, and playback starts. After
        // 100 ms the recent list, last-watched record and EPG refresh, and the resolution label
        // follows 300 ms later.
        val isSame = currentStream?.streamId == stream.streamId
        if (isSame) { toggleFullscreenPlayer(); return }
        playerManager.stop()
        currentStream = stream
        channelAdapter.setSelectedStreamId(stream.streamId)
        val index = visibleStreams.indexOfFirst { it.streamId == stream.streamId }
        // Prefers the adapter's own position and falls back to the visibleStreams index. Example:
        // adapter 4 and list 7 give 4; adapter -1 and list 7 give 7; both -1 give null.
        val adapterIndex = channelAdapter.indexOfStream(stream.streamId).takeIf { it >= 0 } ?: index.takeIf { it >= 0 }

        // While in fullscreen the list scroll is deferred through pendingChannelId/pendingIndex.
        // showCategoryChannels consumes these once fullscreen is off.
        if (!fullscreen) {
            scrollToChannelById(stream.streamId, adapterIndex)
        } else {
            pendingChannelId = stream.streamId
            pendingIndex = adapterIndex
        }

        txtChannelName.text = stream.name
        updateFavoriteButton()

        playStream(stream)

        // The delays run this work after playStream has returned. The resolution is read about 400
        // ms after the channel starts.
        launchGuarded("LiveActivity") {
            delay(100)
            setCurrentStreamInfo(stream)
            delay(300)
            updateResolutionOverlay()
        }
    }

    private fun setCurrentStreamInfo(stream: LiveStream) {
        saveRecentChannel(stream)
        saveLastWatched(stream)
        // Clearing the cached id forces loadChannelEpg to fetch, even if a focus event already
        // loaded this channel's guide.
        lastEpgStreamId = null
        loadChannelEpg(stream)
        if (fullscreen) updateChannelInfo()
    }

    private fun saveLastWatched(stream: LiveStream) {
        // Stores the whole stream as JSON with a timestamp in a per-user file.
        // tryRestoreLastWatched needs both keys, with a non-zero time.
        val uid = CacheManager.getCurrentUserKey(this)
        val prefs = getSharedPreferences("last_watched_" + (uid ?: "default"), Context.MODE_PRIVATE)
        val json = Gson().toJson(stream)
        prefs.edit().putString("last_channel_json", json)
            .putLong("last_watched_time", System.currentTimeMillis()).apply()
    }

    private fun saveRecentChannel(stream: LiveStream) {
        // Moves the channel to the front of a newest-first list of up to 10. Example: stored [A,
        // B, C] and B plays, giving [B, A, C]. With 10 entries and a new channel, the oldest falls
        // off. Corrupt JSON starts an empty list.
        val prefs = getRecentPrefs()
        val gson = Gson()
        val recentJson = prefs.getString("recent_channels_ordered", null)
        val recentList: MutableList<StreamItem> = if (recentJson != null) {
            try {
                gson.fromJson(recentJson, object : TypeToken<MutableList<StreamItem>>() {}.type)
            } catch (e: Exception) { ArrayList() }
        } else ArrayList()
        val channelId = stream.streamId.toString()
        val now = System.currentTimeMillis()
        recentList.removeAll { it.channelId == channelId }
        recentList.add(0, StreamItem(channelId, now))
        val trimmed = recentList.take(10)
        prefs.edit().putString("recent_channels_ordered", gson.toJson(trimmed)).apply()
        // Refreshes the count shown on the recent row.
        runOnUiThread { updateCategoryCounts() }
    }

    private fun playStream(stream: LiveStream) {
        // The gate check and the URL build run before any UI change. An exception from either
        // schedules the error image instead of playing. A failure inside play only shows a toast.
        try {
            OrbitTokenGate.enforce(this, OrbitTokenGate.Operation.LIVE_PLAY)
            val auth = databaseHelper.getLastSelectedAuth()
            if (auth == null) { scheduleErrorImage(); return }
            val streamUrl = DeltaStreamMux.buildLiveStreamUrl(this, auth.serverUrl, auth.username, auth.password, stream.streamId.toString(), "ts")
            // Clears any error image left by the previous channel before the new stream starts.
            onVideoReady()
            playingStream = stream
            if (!fullscreen) { txtPlayingChannelName.text = stream.name; txtPlayingChannelName.visibility = View.VISIBLE }
            try { playerManager.play(streamUrl, stream.name ?: "Unknown") } catch (throwable: Throwable) {
                Toast.makeText(this, "Não foi possível iniciar o canal.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            scheduleErrorImage()
        }
    }

    /**
     * Runs on list focus changes. It updates the name and favorite button at once and delays the
     * EPG fetch by 300 ms, so only the channel where focus settles is requested. A null stream
     * clears displayedStream and leaves the UI alone.
     */
    private fun showChannelInfo(stream: LiveStream?) {
        displayedStream = stream
        if (stream == null) return
        txtChannelName.text = stream.name
        updateFavoriteButton()
        pendingInfoRunnable?.let { infoHandler.removeCallbacks(it) }
        val runnable = Runnable { loadChannelEpg(stream) }
        pendingInfoRunnable = runnable
        infoHandler.postDelayed(runnable, infoDelayMs)
    }

    /**
     * Fills the fullscreen overlay for currentStream, not the focused channel. EPG timestamps are
     * compared in seconds.
     */
    private fun updateChannelInfo() {
        val stream = currentStream ?: return
        channelNameOverlay.text = stream.name
        channelLogo.setImageResource(R.drawable.ic_channel_placeholder)
        stream.streamIcon?.takeIf { it.isNotBlank() }?.let { url ->
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).placeholder(R.drawable.ic_channel_placeholder).error(R.drawable.ic_channel_placeholder).into(channelLogo)
        }
        if (epgItems.isNotEmpty()) {
            // The current program satisfies start <= now < stop. Example with now = 1000: an entry
            // from 900 to 1100 matches, an entry from 1000 to 1200 would too, and the first in
            // list order wins.
            val currentProgram = epgItems.firstOrNull { val currentTime = System.currentTimeMillis() / 1000; !(it.startTimestamp > currentTime) && it.stopTimestamp > currentTime }
            // The next program is the first one starting at or after the current one's end, or at or
            // after now if none is running.
            val nextProgram = epgItems.firstOrNull { it.startTimestamp >= (currentProgram?.stopTimestamp ?: (System.currentTimeMillis() / 1000)) }
            val currentTitle = currentProgram?.title ?: "Sem informação"
            // Titles over 25 characters are cut to their first 25 plus "...". A 30-character title
            // therefore shows 25 characters and the ellipsis.
            currentEpgOverlay.text = if (currentTitle.length > 25) "${currentTitle.substring(0, 25)}..." else currentTitle
            val nextTitle = nextProgram?.title ?: "Sem próximo programa"
            nextEpgOverlay.text = "Próximo: ${if (nextTitle.length > 25) "${nextTitle.substring(0, 25)}..." else nextTitle}"
        } else { currentEpgOverlay.text = "Carregando EPG..."; nextEpgOverlay.text = "Próximo: Carregando..." }
        updateResolutionOverlay()
        updateFavoriteButton()
    }

    private fun updateResolutionOverlay() { videoResolutionOverlay.text = playerManager.getResolutionLabel() }
    private fun updateCategoryTitle() { txtLive.text = if (filterSports) getString(R.string.sports_channels_title) else "Canais" }

    /**
     * Opens the EPG fragment over the screen with a copy of epgItems and the name currently in
     * txtChannelName. The fragment goes on the back stack, and the back handler uses the back
     * stack to route back presses to closeEpgFragment.
     */
    private fun showEpgDialog() {
        if (epgItems.isEmpty()) { Toast.makeText(this, "Nenhum programa EPG disponível", Toast.LENGTH_SHORT).show(); return }
        savedStreamId = (displayedStream ?: currentStream)?.streamId
        val newFragmentInstance = EpgFragment.newInstance(txtChannelName.text.toString(), ArrayList(epgItems))
        fragmentContainer.visibility = View.VISIBLE
        fragmentContainer.activate()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, newFragmentInstance, null).addToBackStack("epg_fragment").commit()
    }

    fun closeEpgFragment() {
        // Hides the container and pops the back stack if it has an entry. In windowed mode it then
        // restores list focus to the first known channel among saved, displayed, current and
        // playing.
        fragmentContainer.deactivate()
        fragmentContainer.visibility = View.GONE
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        if (!fullscreen) { scrollToChannelById(savedStreamId ?: displayedStream?.streamId ?: currentStream?.streamId ?: playingStream?.streamId) }
        savedStreamId = null
    }

    /**
     * Cancelling first means a pending 10 s error timer cannot fire after the player has
     * recovered.
     */
    private fun onVideoReady() { cancelErrorImage(); runOnUiThread { showVideoView() } }

    /** Shows the error image after 10 s unless onVideoReady cancels it first. */
    private fun scheduleErrorImage() {
        // An earlier timer is cancelled, so repeated errors restart the countdown instead of
        // stacking.
        cancelErrorImage()
        val runnable = Runnable { runOnUiThread { showDefaultError() } }
        errorImageRunnable = runnable
        errorImageHandler.postDelayed(runnable, errorImageDelayMs)
    }
    private fun cancelErrorImage() { errorImageRunnable?.let { errorImageHandler.removeCallbacks(it); errorImageRunnable = null } }
    private fun showDefaultError() { imageDefError.visibility = View.VISIBLE; playerView.visibility = View.GONE }
    private fun showVideoView() { imageDefError.visibility = View.GONE; playerView.visibility = View.VISIBLE }

    private fun toggleFullscreenPlayer() { if (fullscreen) exitFullscreen() else enterFullscreen() }

    private fun enterFullscreen() {
        // Hides every browsing view and reanchors playerContainer to fill the parent;
        // exitFullscreen has to undo each of these changes. The controls start hidden and appear
        // on the first key or touch.
        fullscreen = true
        playerManager.enterFullscreenMode()
        findViewById<View>(R.id.recyclerCategory).visibility = View.GONE
        findViewById<View>(R.id.recyclerChannel).visibility = View.GONE
        findViewById<View>(R.id.recyclerEpg).visibility = View.GONE
        findViewById<View>(R.id.txtChannelName).visibility = View.GONE
        findViewById<View>(R.id.btnCatchUp).visibility = View.GONE
        findViewById<View>(R.id.btnFav).visibility = View.GONE
        findViewById<View>(R.id.txtHome).visibility = View.GONE
        findViewById<View>(R.id.txtLive).visibility = View.GONE
        findViewById<View>(R.id.imageBackground).visibility = View.GONE

        val playerBox = findViewById<View>(R.id.playerContainer)
        // New LayoutParams replace the windowed anchors entirely, so exitFullscreen rebuilds those
        // constraints from scratch.
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        playerBox.layoutParams = params
        playerBox.requestLayout()

        fullscreenBackground.visibility = View.VISIBLE
        fullscreenOverlay.visibility = View.VISIBLE
        txtPlayingChannelName.visibility = View.GONE
        hideAllControls()
        playerManager.setOnVideoSizeChanged { _, _ ->
            runOnUiThread { updateResolutionOverlay() }
        }
        updateChannelInfo()
    }

    private fun exitFullscreen() {
        fullscreen = false
        // Cancels the auto-hide timer so hideAllControls cannot run after leaving fullscreen.
        cancelHide()
        playerManager.exitFullscreenMode()
        findViewById<View>(R.id.recyclerCategory).visibility = View.VISIBLE
        findViewById<View>(R.id.recyclerChannel).visibility = View.VISIBLE
        findViewById<View>(R.id.recyclerEpg).visibility = View.VISIBLE
        findViewById<View>(R.id.txtChannelName).visibility = View.VISIBLE
        findViewById<View>(R.id.btnCatchUp).visibility = View.VISIBLE
        findViewById<View>(R.id.btnFav).visibility = View.VISIBLE
        findViewById<View>(R.id.txtHome).visibility = View.VISIBLE
        findViewById<View>(R.id.txtLive).visibility = View.VISIBLE
        findViewById<View>(R.id.imageBackground).visibility = View.VISIBLE

        val playerBox = findViewById<View>(R.id.playerContainer)
        // MATCH_CONSTRAINT lets the box fill the area between the anchors again.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        params.bottomToBottom = R.id.playerBottomAnchor
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToEnd = R.id.playerStartAnchor
        params.topToTop = R.id.playerTopAnchor
        playerBox.layoutParams = params
        playerBox.requestLayout()

        fullscreenOverlay.visibility = View.GONE
        fullscreenBackground.visibility = View.GONE
        playingStream?.let { txtPlayingChannelName.text = it.name; txtPlayingChannelName.visibility = View.VISIBLE }
        // The flag was cleared at the top, so this scroll always runs here. scrollToChannelById
        // itself returns early only while fullscreen is on.
        if (!fullscreen) { scrollToChannelById(playingStream?.streamId) }
    }

    private fun cycleAspectRatio() {
        // Cycles 0→1→2→3→0. The labels are 1 = 16:9, 2 = 4:3, 3 = stretch and 0 = original, and
        // setResizeMode receives the same number.
        aspectIndex = (aspectIndex + 1) % 4
        val label = when (aspectIndex) { 1 -> "16:9"; 2 -> "4:3"; 3 -> "Esticar"; else -> "Original" }
        playerManager.setResizeMode(aspectIndex)
        Toast.makeText(this, "Aspecto: $label", Toast.LENGTH_SHORT).show()
    }

    private fun toggleFavorite(stream: LiveStream) {
        val prefs = getFavoritesPrefs()
        // Works on a copy, because the set returned by getStringSet must not be modified in place.
        // commit writes synchronously, so the counts and reload below read the new set.
        val currentFavs = (prefs.getStringSet("favorite_channels", emptySet()) ?: emptySet()).toMutableSet()
        val isFavorite = currentFavs.contains(stream.streamId.toString())
        if (isFavorite) { currentFavs.remove(stream.streamId.toString()); Toast.makeText(this, "${stream.name} removido dos favoritos", Toast.LENGTH_SHORT).show() }
        else { currentFavs.add(stream.streamId.toString()); Toast.makeText(this, "${stream.name} adicionado aos favoritos", Toast.LENGTH_SHORT).show() }
        prefs.edit().putStringSet("favorite_channels", currentFavs).commit()
        if (currentStream?.streamId == stream.streamId) updateFavoriteButton()
        val idx = channelAdapter.indexOfStream(stream.streamId).takeIf { it != -1 }
        // A full rebind makes every row re-read its favorite state.
        channelAdapter.notifyDataSetChanged()
        if (!fullscreen) {
            // Inside the favorites list the scroll is left pending for showCategoryChannels, which
            // runs after the list reload below.
            if (selectedCategoryId != "favorites") { scrollToChannelById(stream.streamId, idx); pendingChannelId = null; pendingIndex = null } else { pendingChannelId = stream.streamId; pendingIndex = idx }
        }
        updateCategoryCounts()
        // In the favorites list the list is rebuilt, so an unfavorited channel leaves it at once.
        if (selectedCategoryId == "favorites") selectCategory(Category("favorites", "Favoritos", 0))
    }

    /**
     * Acts on the focused channel when there is one, otherwise on currentStream.
     */
    private fun toggleFavoriteCurrent() { val stream = displayedStream ?: currentStream; if (stream != null) toggleFavorite(stream) }

    private fun updateFavoriteButton() {
        // Keeps the fullscreen heart icon and the windowed Favoritar button in step for the same
        // channel.
        val stream = displayedStream ?: currentStream ?: return
        val prefs = getFavoritesPrefs()
        val favs = prefs.getStringSet("favorite_channels", emptySet()) ?: emptySet()
        if (favs.contains(stream.streamId.toString())) { btnFavorite.setImageResource(R.drawable.ic_favorite_filled); btnFav.text = "Desfavoritar"; btnFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_filled, 0, 0, 0) }
        else { btnFavorite.setImageResource(R.drawable.ic_favorite_outline); btnFav.text = "Favoritar"; btnFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_outline, 0, 0, 0) }
    }

    /**
     * Each user key gets its own preferences file, so each login has separate favorites.
     */
    private fun getFavoritesPrefs(): SharedPreferences { val uid = CacheManager.getCurrentUserKey(this); return getSharedPreferences("favorites_$uid", Context.MODE_PRIVATE) }
    private fun getSortMode(): ChannelAdapter.SortMode { return when (SettingsPreferences.getChannelOrder(this)) { SettingsPreferences.SortOrder.ALPHABETICAL -> ChannelAdapter.SortMode.ALPHABETICAL; SettingsPreferences.SortOrder.DEFAULT -> ChannelAdapter.SortMode.DEFAULT } }

    private fun filterChannelsByQuery(query: String) {
        // A case-insensitive substring match on the name, run over the snapshot taken in
        // enterSearchMode. An empty query matches every non-hidden channel. A channel with a null
        // name never matches a non-empty query.
        val matches = searchResults.filter { (query.isEmpty() || it.name?.contains(query, ignoreCase = true) == true) && !isChannelHidden(it) }
        visibleStreams = channelAdapter.sortChannels(matches)
        channelAdapter.submitChannels(matches)
    }

    internal fun updateCategoryCounts(notifyAdapter: Boolean = true) {
        // Only ids still present in allStreams are counted. Example: favorites {1, 2, 9} with
        // streams 1 and 2 loaded gives 2. The recent count is capped at 10, and a failure reading
        // preferences counts as zero.
        val visibleIds = allStreams.map { it.streamId.toString() }.toSet()
        var favCount: Int
        var recentCount = 0
        try {
            val favorites = getFavoritesPrefs().getStringSet("favorite_channels", emptySet()) ?: emptySet()
            favCount = favorites.count { visibleIds.contains(it) }
        } catch (e: Exception) { favCount = 0 }
        try {
            val prefs = getRecentPrefs()
            val recentJson = prefs.getString("recent_channels_ordered", null)
            val recentIds = if (recentJson != null) { try { Gson().fromJson<List<StreamItem>>(recentJson, object : TypeToken<List<StreamItem>>() {}.type).map { it.channelId } } catch (e: Exception) { emptyList() } } else emptyList()
            recentCount = recentIds.count { visibleIds.contains(it) }
            if (recentCount > 10) recentCount = 10
        } catch (e: Exception) {}
        categoryCounts["favorites"] = favCount
        categoryCounts["recent"] = recentCount
        pruneCategoryCounts()
        // getCategoryCount passes false, so reading a count does not itself trigger a full adapter
        // refresh.
        if (notifyAdapter) categoryAdapter.notifyDataSetChanged()
    }

    internal fun pruneCategoryCounts() {
        // Only in sports mode, this drops counts for ids no longer among the filtered categories
        // and keeps the special rows. Outside sports mode counts are left untouched.
        if (!filterSports) return
        val activeIds = categories.map { it.categoryId }.toMutableSet(); activeIds.addAll(specialCategoryIds); categoryCounts.keys.retainAll(activeIds)
    }

    /**
     * A per-user file, like getFavoritesPrefs, holding the newest-first recent list under one JSON
     * key.
     */
    private fun getRecentPrefs(): SharedPreferences { val uid = CacheManager.getCurrentUserKey(this); return getSharedPreferences("recent_channels_$uid", Context.MODE_PRIVATE) }

    /**
     * Any stream whose primary or secondary category is classed as adult by isAdultCategory counts
     * as hidden. The check runs over the whole category list on every call.
     */
    private fun isChannelHidden(stream: LiveStream): Boolean {
        val hiddenCategories = categories.filter { isAdultCategory(it) }
        if (hiddenCategories.isEmpty()) return false
        for (cat in hiddenCategories) {
            if (stream.categoryId == cat.categoryId) return true
            val ids = stream.categoryIds
            if (ids.isNullOrEmpty()) continue
            if (ids.any { it.toString() == cat.categoryId }) return true
        }
        return false
    }

    private fun isAdultCategory(category: Category) = NativeFilters.isAdultCategory(category.categoryName)
    /**
     * A substring test after normalization. Example: the keyword "futebol" matches a category
     * named "Futebol Brasileiro".
     */
    private fun matchesSportKeyword(text: String?): Boolean {
        if (text == null || text.isBlank()) return false
        val normalized = normalizeText(text)
        if (normalizedKeywords.isEmpty()) return false
        return normalizedKeywords.any { normalized.contains(it) }
    }
    /**
     * A stream passes when its primary id or any secondary id is an allowed category. Outside
     * sports mode every stream passes, and with no allowed ids none do.
     */
    private fun matchesAllowedCategory(stream: LiveStream): Boolean {
        if (!filterSports) return true
        if (allowedCategoryIds.isEmpty()) return false
        val streamCatId = stream.categoryId
        if (streamCatId != null && allowedCategoryIds.contains(streamCatId)) return true
        val streamCatIds = stream.categoryIds ?: return false
        return streamCatIds.any { allowedCategoryIds.contains(it.toString()) }
    }
    private fun matchesCategoryFilter(category: Category): Boolean {
        // Special rows always pass. With no keywords every category passes; otherwise the category
        // name must contain a keyword.
        if (!filterSports) return true; if (specialCategoryIds.contains(category.categoryId)) return true
        if (normalizedKeywords.isEmpty()) return true; return matchesSportKeyword(category.categoryName)
    }
    internal fun filterCategories(list: List<Category>): List<Category> {
        if (!filterSports) return list
        return list.filter { matchesCategoryFilter(it) }
    }
    internal fun filterStreams(list: List<LiveStream>): List<LiveStream> {
        if (!filterSports) return list
        return list.filter { matchesAllowedCategory(it) }
    }
    private val diacriticsPattern = "\\p{InCombiningDiacriticalMarks}+".toRegex()
    /**
     * Lowercases with Locale.ROOT and decomposes to NFD, so accents become separate combining
     * marks, then strips them. Example: "Ação" becomes "acao".
     */
    private fun normalizeText(text: String) = diacriticsPattern.replace(Normalizer.normalize(text.lowercase(Locale.ROOT), Normalizer.Form.NFD), "")

    /**
     * Only ACTION_DOWN of center or enter is handled; both finish the screen like a click.
     */
    private fun onHomeKey(keyCode: Int, event: KeyEvent): Boolean { if (event.action != KeyEvent.ACTION_DOWN) return false; return when (keyCode) { KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> { finish(); true }; else -> false } }
    private fun onHomeClick() { finish() }
    private fun styleHomeFocus(view: TextView, hasFocus: Boolean) {
        if (hasFocus) { view.setTextColor(getColor(R.color.textFocused)); view.setBackgroundResource(R.drawable.bg_menu_item_focused) } else { view.setTextColor(getColor(R.color.textNormal)); view.setBackgroundResource(R.drawable.bg_menu_item_normal) }
    }

    private fun showControlsAndResetHide() { showPlayerControls(); scheduleHideControls() }

    /**
     * Controls appear only in fullscreen mode. controlsVisible tracks their visibility, while
     * fullscreen tracks the mode.
     */
    private fun showPlayerControls() { if (!fullscreen) return
        controlsVisible = true
        btnPreviousChannel.visibility = View.VISIBLE; btnNextChannel.visibility = View.VISIBLE; btnBack.visibility = View.VISIBLE
        btnFavorite.visibility = View.VISIBLE; btnAspect.visibility = View.VISIBLE
        findViewById<View>(R.id.overlayTopBar).visibility = View.VISIBLE; findViewById<View>(R.id.overlayBottomBar).visibility = View.VISIBLE; findViewById<View>(R.id.overlayControls).visibility = View.VISIBLE }

    /**
     * Also hides btnEpg, which showPlayerControls never makes visible.
     */
    private fun hideAllControls() { controlsVisible = false
        btnPreviousChannel.visibility = View.GONE; btnNextChannel.visibility = View.GONE; btnBack.visibility = View.GONE
        btnFavorite.visibility = View.GONE; btnEpg.visibility = View.GONE; btnAspect.visibility = View.GONE
        findViewById<View>(R.id.overlayTopBar).visibility = View.GONE; findViewById<View>(R.id.overlayBottomBar).visibility = View.GONE; findViewById<View>(R.id.overlayControls).visibility = View.GONE }

    private fun toggleControls() { if (controlsVisible) { hideAllControls(); cancelHide() } else showControlsAndResetHide() }

    /**
     * Replaces any pending hide, so the 5 s count restarts from the latest interaction.
     */
    private fun scheduleHideControls() { cancelHide(); val runnable = Runnable { hideAllControls() }; hideRunnable = runnable; hideHandler.postDelayed(runnable, hideDelayMs) }
    private fun cancelHide() { hideRunnable?.let { hideHandler.removeCallbacks(it); hideRunnable = null } }

    /**
     * Moving right cycles focus back→favorite→aspect→back, and left goes the other way. Returns
     * false when the controls are hidden or focus is elsewhere, and the caller then switches
     * channel instead.
     */
    private fun handleDpadFocus(left: Boolean): Boolean {
        if (!controlsVisible) return false
        val focus = currentFocus ?: return false
        return when { focus == btnBack -> { if (left) btnAspect.requestFocus() else btnFavorite.requestFocus(); true }
            focus == btnFavorite -> { if (left) btnBack.requestFocus() else btnAspect.requestFocus(); true }
            focus == btnAspect -> { if (left) btnFavorite.requestFocus() else btnBack.requestFocus(); true }
            else -> false }
    }

    /**
     * Only fullscreen keys are taken here. Left and right change channel unless focus is in the
     * top button row. Up and menu reveal the controls. Center toggles pause once the controls are
     * shown. Back hides visible controls first and leaves fullscreen on the next press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (fullscreen) { when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> { if (!handleDpadFocus(true)) playPreviousChannel(); return true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> { if (!handleDpadFocus(false)) playNextChannel(); return true }
            KeyEvent.KEYCODE_DPAD_UP -> { showControlsAndResetHide(); btnFavorite.requestFocus(); return true }
            // Down moves focus from the top row to the channel buttons: aspect and favorite go to
            // next, back goes to previous. Focus already on a channel button stays put, and any
            // other focus goes to previous.
            KeyEvent.KEYCODE_DPAD_DOWN -> { showControlsAndResetHide(); when { currentFocus == btnAspect -> btnNextChannel.requestFocus(); currentFocus == btnFavorite -> btnNextChannel.requestFocus(); currentFocus == btnBack -> btnPreviousChannel.requestFocus(); currentFocus == btnPreviousChannel || currentFocus == btnNextChannel -> {}; else -> btnPreviousChannel.requestFocus() }; return true }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> { if (controlsVisible) { if (playerManager.isPlaying()) playerManager.pause() else playerManager.resume() } else { showControlsAndResetHide(); btnFavorite.requestFocus() }; return true }
            KeyEvent.KEYCODE_BACK -> { if (controlsVisible) { hideAllControls(); cancelHide() } else exitFullscreen(); return true }
            KeyEvent.KEYCODE_MENU -> { showControlsAndResetHide(); return true }
            else -> return super.onKeyDown(keyCode, event) }
        }; return super.onKeyDown(keyCode, event)
    }

    /**
     * Throttles a held DPAD_DOWN in the windowed channel list. Every fifth repeat is swallowed,
     * and so is a repeat within 90 ms of the last accepted one, since swallowed events do not
     * update lastKeyTime. Repeats every 50 ms therefore pass about every other event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!fullscreen && recyclerChannel.hasFocus() && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            when (event.action) { KeyEvent.ACTION_DOWN -> { if (event.repeatCount == 0) repeatCount = 0 else { repeatCount++; if (repeatCount % 5 == 0) return true }
                val now = SystemClock.uptimeMillis(); if (event.repeatCount > 0 && now - lastKeyTime < 90) return true; lastKeyTime = now }
                KeyEvent.ACTION_UP -> repeatCount = 0 }
        }; return super.dispatchKeyEvent(event) }

    /**
     * Any touch or key while the controls are shown restarts the 5 s auto-hide timer.
     */
    override fun onUserInteraction() { super.onUserInteraction(); if (fullscreen && controlsVisible) scheduleHideControls() }
    /**
     * In fullscreen, ACTION_UP is consumed so the click listener does not run. In windowed mode it
     * returns false, and the tap reaches onPlayerClick, which enters fullscreen.
     */
    private fun onPlayerTouch(event: MotionEvent): Boolean { when (event.action) { MotionEvent.ACTION_DOWN -> { if (fullscreen) showControlsAndResetHide() }; MotionEvent.ACTION_UP -> { if (fullscreen) { showControlsAndResetHide(); return true } } }; return false }
    private fun onPlayerClick() { if (!fullscreen) { enterFullscreen() } else { showControlsAndResetHide() } }
    /**
     * Returns false so touches on the overlay still reach the views beneath it.
     */
    private fun onFullscreenTouch(): Boolean { if (fullscreen) showControlsAndResetHide(); return false }

    /**
     * Takes the focused row, or the first fully visible row if none is focused, and adds delta. At
     * either end it does nothing, so focus does not wrap. Example: 10 rows, current 9, delta +1
     * returns early.
     */
    private fun moveChannelFocus(delta: Int) {
        try {
            val layoutManager = recyclerChannel.layoutManager as? LinearLayoutManager ?: return
            val focusedChild = recyclerChannel.focusedChild
            val currentIndex = if (focusedChild != null) recyclerChannel.getChildAdapterPosition(focusedChild) else {
                var ref = layoutManager.findFirstCompletelyVisibleItemPosition(); if (ref == RecyclerView.NO_POSITION) ref = layoutManager.findFirstVisibleItemPosition(); ref }
            // With an empty adapter coerceIn gets the range 0..-1 and throws. The surrounding
            // catch turns that into a no-op.
            val targetIndex = (currentIndex + delta).coerceIn(0, channelAdapter.itemCount - 1)
            if (delta == -1 && currentIndex == 0) return
            if (delta == 1 && currentIndex == channelAdapter.itemCount - 1) return
            if (targetIndex == currentIndex || targetIndex < 0) return
            recyclerChannel.scrollToPosition(targetIndex)
            // Scrolls first, then uses two posts to mark the selection and focus the row once
            // layout has created its view.
            recyclerChannel.post { channelAdapter.setSelectedPosition(targetIndex); recyclerChannel.post { layoutManager.findViewByPosition(targetIndex)?.requestFocus() } }
        } catch (e: Exception) {}
    }

    /**
     * Wraps from last to first. When indexOf finds no match it returns -1, and index + 1 = 0 plays
     * the first channel.
     */
    private fun playNextChannel() { val current = currentStream ?: return; val index = visibleStreams.indexOf(current)
        if (index < visibleStreams.size - 1) playChannel(visibleStreams[index + 1])
        else if (visibleStreams.isNotEmpty()) playChannel(visibleStreams.first()) }

    /**
     * Wraps from first to last, and an unmatched current (index -1) also plays the last. This
     * method shows the controls itself.
     */
    private fun playPreviousChannel() { val current = currentStream
        if (current != null) { val index = visibleStreams.indexOf(current)
            if (index > 0) playChannel(visibleStreams[index - 1])
            else if (visibleStreams.isNotEmpty()) playChannel(visibleStreams.last()) }
        showControlsAndResetHide() }

    /**
     * Prefers the stream's adapter position, otherwise preferredIndex clamped to the last row.
     * Example: 20 rows, id not found and preferred 25 gives row 19. With neither, it does not
     * scroll.
     */
    private fun scrollToChannelById(streamId: Long?, preferredIndex: Int? = null) {
        if (fullscreen) return
        val totalCount = channelAdapter.itemCount
        if (totalCount == 0) return
        val adapterIndex = streamId?.let { channelAdapter.indexOfStream(it) }
        val targetIndex = if (adapterIndex != null && adapterIndex >= 0) adapterIndex
            else if (preferredIndex != null && preferredIndex >= 0) { if (preferredIndex > totalCount - 1) totalCount - 1 else preferredIndex }
            else -1
        if (targetIndex != -1) { scrollToChannel(targetIndex) }
    }

    /**
     * Posting runs the scroll after pending list updates have been laid out.
     */
    private fun scrollToChannel(index: Int) { if (index < 0 || index >= channelAdapter.itemCount) return; recyclerChannel.post { scrollAndCenter(index) } }

    private fun scrollAndCenter(index: Int) {
        val layoutManager = recyclerChannel.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition(); val last = layoutManager.findLastVisibleItemPosition()
        // An index outside the visible range is first scrolled into place with its top at 35% of
        // the list height. For example, a 1000 px list puts the item 350 px down. Focus then
        // follows through focusChannelAt.
        if (index in first..last) { focusChannelAt(index) } else { val offset = (recyclerChannel.height * 0.35f).toInt(); layoutManager.scrollToPositionWithOffset(index, offset); focusChannelAt(index) }
    }

    /**
     * Retries up to five times at 50 ms intervals while the row's view holder is not yet bound,
     * giving up after about 250 ms. The list is focused before the row.
     */
    private fun focusChannelAt(index: Int, attempts: Int = 0) {
        if (index < 0 || index >= channelAdapter.itemCount) return
        recyclerChannel.post { val holder = recyclerChannel.findViewHolderForAdapterPosition(index)
            if (holder?.itemView != null) { recyclerChannel.requestFocus(); holder.itemView.requestFocus() } else if (attempts < 5) recyclerChannel.postDelayed({ focusChannelAt(index, attempts + 1) }, 50) }
    }

    /**
     * Starts with every channel that is not hidden; typing narrows it.
     */
    private fun enterSearchMode() { searchMode = true; searchResults = allStreams.toList(); edtSearchChannel.visibility = View.VISIBLE; edtSearchChannel.text?.clear(); edtSearchChannel.requestFocus(); val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager; imm.showSoftInput(edtSearchChannel, InputMethodManager.SHOW_IMPLICIT); filterChannelsByQuery("") }
    /**
     * searchMode turns false before the text is cleared, so the watcher does not refilter. The
     * next category load replaces the list.
     */
    private fun hideSearch() { searchMode = false; edtSearchChannel.visibility = View.GONE; edtSearchChannel.text?.clear(); val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager; imm.hideSoftInputFromWindow(edtSearchChannel.windowToken, 0) }

    private fun closeActivity() { if (!isFinishing) finish() }

    /**
     * Resumes only if a channel was chosen. It re-reads the sort setting and re-sorts
     * visibleStreams, so next and previous follow the new order.
     */
    override fun onResume() { super.onResume(); if (::playerManager.isInitialized && currentStream != null) playerManager.resume(); if (::channelAdapter.isInitialized) { channelAdapter.setSortMode(getSortMode()); visibleStreams = channelAdapter.sortChannels(visibleStreams) } }
    override fun onPause() { super.onPause(); if (::playerManager.isInitialized) playerManager.pause() }
    override fun onStop() { super.onStop(); if (::playerManager.isInitialized) playerManager.stop() }
    /**
     * Cancels all three pending handler runnables before releasing the database, the Glide memory
     * cache and the player.
     */
    override fun onDestroy() { super.onDestroy(); cancelHide(); cancelErrorImage(); pendingInfoRunnable?.let { infoHandler.removeCallbacks(it) }; try { if (::databaseHelper.isInitialized) databaseHelper.close() } catch (e: Exception) {}; try { Glide.get(this).clearMemory() } catch (e: Exception) {}; if (::playerManager.isInitialized) playerManager.release() }
    /**
     * Replaces the stored intent and tries to jump to the requested channel. If streams are not
     * loaded yet, openChannelId stays set for restoreInitialSelection.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); openChannelId = intent.getLongExtra(EXTRA_OPEN_CHANNEL_ID, -1L).takeIf { it > 0 }; startFullscreen = intent.getBooleanExtra(EXTRA_START_FULLSCREEN, false); tryJumpToOpenChannel() }
    /**
     * Serves the category adapter's per-row counts. Favorites and recent are recomputed from
     * preferences on every call. Other ids return 0 until the first lazy load finishes and
     * refreshes the adapter.
     */
    private fun getCategoryCount(categoryId: String): Int {
        return when (categoryId) {
            "favorites" -> { updateCategoryCounts(false); categoryCounts["favorites"] ?: 0 }
            "recent" -> { updateCategoryCounts(false); categoryCounts["recent"] ?: 0 }
            else -> { if (!categoryCounts.containsKey(categoryId)) loadCategoryCount(categoryId); categoryCounts[categoryId] ?: 0 }
        }
    }

    /**
     * Tries the cached count first, then counts in the database, using a total count for "all".
     * Without a login it stores 0. On failure only the loading mark is removed, so a later bind
     * retries.
     */
    private fun loadCategoryCount(categoryId: String) {
        if (categoryCounts.containsKey(categoryId) || loadingCategories.contains(categoryId)) return
        loadingCategories.add(categoryId)
        launchGuarded("LiveActivity", Dispatchers.IO) {
            try {
                val auth = databaseHelper.getLastSelectedAuth()
                val count = if (auth != null) {
                    databaseHelper.getCachedCategoryCount(auth.username, "live", categoryId)
                        ?: if (categoryId == "all") databaseHelper.countLiveItems(auth.username) else databaseHelper.countLiveItemsByCategory(auth.username, categoryId)
                } else 0
                withContext(Dispatchers.Main) {
                    categoryCounts[categoryId] = count
                    loadingCategories.remove(categoryId)
                    categoryAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { loadingCategories.remove(categoryId) }
            }
        }
    }

    /**
     * The synthetic rows that loadData prepends to the server categories; their counts come from
     * categoryCounts, not from the 0 given here.
     */
    internal fun getDefaultCategories() = listOf(
        Category("search", "Pesquisar", 0),
        Category("favorites", "Favoritos", 0),
        Category("recent", "Recentes", 0)
    )

    /**
     * The default true shows hidden channels, which is what selectCategoryInternal uses. Callers
     * pass false to skip channels in adult categories.
     */
    private fun getStreamsForCategory(category: Category, bypassHiddenFilter: Boolean = true): List<LiveStream> {
        return when (category.categoryId) {
            "all" -> allStreams.filter { bypassHiddenFilter || !isChannelHidden(it) }
            "recent" -> {
                val recentIds = getRecentPrefs().getString("recent_channels_ordered", null)
                if (recentIds != null && recentIds.isNotEmpty()) {
                    try {
                        val idList = Gson().fromJson<List<StreamItem>>(recentIds, object : TypeToken<List<StreamItem>>() {}.type).map { it.channelId }
                        // Keeps the stored newest-first order, skips missing or, when filtered,
                        // hidden channels, and returns at most 10.
                        idList.mapNotNull { allStreams.firstOrNull { stream -> stream.streamId.toString() == it && (bypassHiddenFilter || !isChannelHidden(stream)) } }.take(10)
                    } catch (e: Exception) { emptyList() }
                } else emptyList()
            }
            "favorites" -> {
                val favs = getFavoritesPrefs().getStringSet("favorite_channels", emptySet()) ?: emptySet()
                allStreams.filter { favs.contains(it.streamId.toString()) && (bypassHiddenFilter || !isChannelHidden(it)) }
            }
            else -> allStreams.filter { it.categoryId == category.categoryId || (it.categoryIds?.any { cat -> cat.toString() == category.categoryId } ?: false) }.let { if (bypassHiddenFilter) it else it.filter { stream -> !isChannelHidden(stream) } }
        }
    }

    /**
     * Collects the stream's primary and secondary ids, then returns the first category in list
     * order holding one of them, preferring non-adult categories.
     */
    private fun findCategoryForStream(stream: LiveStream): Category? {
        val ids = LinkedHashSet<String>()
        stream.categoryId?.takeIf { it.isNotBlank() }?.let { ids.add(it) }
        stream.categoryIds?.forEach { ids.add(it.toString()) }
        return categories.firstOrNull { ids.contains(it.categoryId) && !isAdultCategory(it) }
            ?: categories.firstOrNull { ids.contains(it.categoryId) }
    }

    internal fun recomputeAllowedCategories() {
        // Must run after each change to categories. Outside sports mode the set is emptied, and
        // matchesAllowedCategory ignores it.
        allowedCategoryIds = if (filterSports) categories.map { it.categoryId }.filter { !specialCategoryIds.contains(it) }.toSet() else emptySet()
    }

    /**
     * Clears openChannelId and startFullscreen only on success, so a request made before streams
     * load is kept for later. playChannel runs first so the overlay filled by enterFullscreen
     * reads the new currentStream.
     */
    private fun tryJumpToOpenChannel(): Boolean {
        val channelId = openChannelId ?: return false
        if (allStreams.isEmpty()) return false
        val stream = allStreams.firstOrNull { it.streamId == channelId } ?: return false
        playChannel(stream)
        if (startFullscreen) enterFullscreen()
        openChannelId = null
        startFullscreen = false
        return true
    }

    private fun tryRestoreLastWatched(): Boolean {
        val uid = CacheManager.getCurrentUserKey(this); val prefs = getSharedPreferences("last_watched_${uid ?: "default"}", Context.MODE_PRIVATE)
        val lastJson = prefs.getString("last_channel_json", null) ?: return false
        // A zero timestamp means no usable record, even if JSON is stored.
        if (prefs.getLong("last_watched_time", 0) == 0L) return false
        return try {
            // A saved channel that now sits in an adult category is not restored, because that
            // would bypass the password dialog.
            val saved = Gson().fromJson(lastJson, LiveStream::class.java)!!; if (isChannelHidden(saved)) return false
            // The saved channel must still exist in the current stream list.
            if (allStreams.none { it.streamId == saved.streamId }) return false
            // Prefers a non-adult category containing the channel and falls back to the recent
            // list.
            val savedCategory = findCategoryForStream(saved) ?: categories.firstOrNull { it.categoryId == "recent" } ?: return false
            // Returns false if the chosen category does not list the channel, and
            // restoreInitialSelection then falls back to autoSelectCategory.
            selectCategoryInternal(savedCategory); val lastIndex = visibleStreams.indexOfFirst { it.streamId == saved.streamId }; if (lastIndex < 0) return false
            playChannel(visibleStreams[lastIndex]); true
        } catch (e: Exception) { false }
    }
}

// Accessors for the category/count loaders kept as top-level functions (CachedCountsLoader and the others).
internal fun getLoadingCategories(activity: LiveActivity): MutableSet<String> = activity.loadingCategories
/**
 * Declared nullable, but reading the lateinit field before initPlayer has run throws instead of
 * returning null. getCategoryAdapter has the same behaviour before setupRecycler.
 */
internal fun getDatabaseHelper(activity: LiveActivity): DatabaseHelper? = activity.databaseHelper
internal fun getCategoryCounts(activity: LiveActivity): MutableMap<String, Int> = activity.categoryCounts
internal fun getCategoryAdapter(activity: LiveActivity): CategoryAdapter? = activity.categoryAdapter
internal fun applyCategoryFilter(activity: LiveActivity, list: List<Category>): List<Category> = activity.filterCategories(list)
/**
 * Replaces categories only. allowedCategoryIds follows only when recomputeAllowedCategoriesStatic
 * is called afterwards.
 */
internal fun setCategories(activity: LiveActivity, list: List<Category>) { activity.categories = list }
internal fun recomputeAllowedCategoriesStatic(activity: LiveActivity) = activity.recomputeAllowedCategories()
// The loaders filter streams and swap the special rows only in sports mode, as LiveActivity does with filterSports.
internal fun isFilterSportsStatic(activity: LiveActivity): Boolean = activity.filterSports
internal fun getDefaultCategoriesStatic(activity: LiveActivity): List<Category> = activity.getDefaultCategories()
internal fun filterStreamsStatic(activity: LiveActivity, list: List<LiveStream>): List<LiveStream> = activity.filterStreams(list)
/**
 * Takes a MutableList but stores it in the read-only allStreams field. The counts and filters
 * derived from it refresh only through their own calls.
 */
internal fun setAllStreams(activity: LiveActivity, list: MutableList<LiveStream>) { activity.allStreams = list }
internal fun setVisibleStreams(activity: LiveActivity, list: List<LiveStream>) { activity.visibleStreams = list }
internal fun pruneCategoryCountsStatic(activity: LiveActivity) = activity.pruneCategoryCounts()
internal fun updateCategoryCounts(activity: LiveActivity, notifyAdapter: Boolean) = activity.updateCategoryCounts(notifyAdapter)
internal fun restoreInitialSelectionStatic(activity: LiveActivity) = activity.restoreInitialSelection()
