/*
 * Runs a TV-style series browser: a category list, a four-column grid of series, a search field
 * and a details panel with a fading backdrop. Categories are read as JSON from DatabaseHelper,
 * cleaned, and placed after three built-in entries ("all", "favorites", "recent"). Selecting one
 * loads a first page of up to 100 rows on an IO coroutine, and loadMoreSeriesIfNeeded keeps
 * pulling pages until the category total is reached. When the launching intent sets
 * EXTRA_FILTER_NOVELAS, categories are kept only if their names match normalized keywords, and
 * loaded lists pass through filterSeriesForNovelas. Search replaces selectedCategoryId with
 * "search" and keeps the previous id in pendingCategoryId so it can be restored; IO work hands its
 * results back through withContext(Dispatchers.Main).
 */
package com.zennovex.zyon

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.adapters.CategoryAdapter
import com.zennovex.zyon.adapters.SeriesAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.security.NativeFilters
import com.zennovex.zyon.services.MovieDetailsService
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.SeriesFavoriteManager
import com.zennovex.zyon.utils.SettingsPreferences
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.launchGuarded
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * onCreate wires views, services and adapters and then starts loadData. onResume refreshes
 * favourite state, special counts and sort order each time the screen returns to the foreground.
 */
class SeriesActivity : AppCompatActivity() {

    private lateinit var txtHome: TextView
    private lateinit var txtSeries: TextView
    private lateinit var recyclerCategory: RecyclerView
    private lateinit var recyclerSeries: RecyclerView
    private lateinit var edtSearchSeries: EditText
    private lateinit var progressLoading: ProgressBar
    private lateinit var txtLoading: TextView

    /**
     * Views of the details panel. showSeriesDetails fills them with alpha 0, and animateTextIn
     * fades them in once the backdrop has loaded or failed.
     */
    private lateinit var imgSeriesBackdrop: ImageView
    private lateinit var gradientBottomOverlaySeries: View
    private lateinit var txtSeriesName: TextView
    private lateinit var txtSeriesGenre: TextView
    private lateinit var txtSeriesYear: TextView
    private lateinit var txtSeriesRating: TextView
    private lateinit var txtSeriesDescription: TextView

    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var seriesAdapter: SeriesAdapter

    private lateinit var movieDetailsService: MovieDetailsService

    // Favoritos/recentes
    private lateinit var favoriteManager: SeriesFavoriteManager

    /**
     * After a database load this list starts with the three entries from buildSpecialCategories,
     * followed by the stored categories that survived filtering.
     */
    private var categories = emptyList<Category>()
    /**
     * allSeries keeps a first page as it was loaded. filteredSeries is what the adapter shows and
     * what focusSeries indexes into, and later pages are appended only to filteredSeries.
     */
    private var allSeries = emptyList<SeriesStream>()
    private var filteredSeries = emptyList<SeriesStream>()

    /**
     * Holds a real category id, one of the built-in ids, or "search" while searching.
     * loadCategoryFirstPage compares against it to drop results for a category the user has
     * already left.
     */
    private var selectedCategoryId: String? = null
    private var selectedStream: SeriesStream? = null
    /**
     * A single flag shared by loadData and loadMoreSeriesIfNeeded, so either one running blocks
     * the other from starting.
     */
    private var isLoading = false
    private var isSearching = false

    /**
     * loadedCount is the number of items taken so far and totalCount is the category total from
     * computeSeriesCount; paging stops once loadedCount reaches totalCount. For novelas "all" both
     * count filtered items, and raw database progress is kept in rawOffset instead.
     */
    private var loadedCount = 0
    private var totalCount = 0
    private var isDataRequested = false
    private var filterJob: Job? = null
    private var isKeyHandled = false
    private var isBackPressed = false
    private var isKeyDebounced = false

    /**
     * Stays true only when the intent extra is set and at least one keyword survives
     * normalization. allowedCategoryIds is filled by filterNovelasCategories.
     */
    private var isNovelasFilter = false
    private var allowedCategoryIds: Set<String> = emptySet()
    private var novelaKeywords: List<String> = emptyList()
    /**
     * Strips the combining marks that NFD decomposition splits off, so "é" becomes "e" followed by
     * a mark and ends up as plain "e".
     */
    private val accentPattern = Regex("\\p{InCombiningDiacriticalMarks}+")
    /**
     * Database row offset used for paging the novelas "all" category, where many scanned rows are
     * filtered out. For any other category it is set equal to loadedCount after each batch.
     */
    private var rawOffset = 0

    /**
     * Per-category item counts that CategoryAdapter reads through getCategoryCountInternal.
     * loadingCategoryIds marks ids whose count query is still running, so the same query isn't
     * started twice.
     */
    private val categoryCounts = mutableMapOf<String, Int>()
    private val loadingCategoryIds = mutableSetOf<String>()

    /**
     * mainHandler, pendingRunnable and pendingSeries debounce the details panel, so only the last
     * series scheduled within DEBOUNCE_DELAY (1000 ms) is shown.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null
    private var pendingSeries: SeriesStream? = null
    private val DEBOUNCE_DELAY = 1000L

    /**
     * Number of rows requested per database query, both for the first page and for each later
     * page.
     */
    private val PAGE_SIZE = 100

    /**
     * Category to restore after a search, or to pick on load. A null value falls back to "all" in
     * applyLoadedCategories and applyCachedData.
     */
    private var pendingCategoryId: String? = null

    /**
     * Snapshot held on this activity instance only. A new instance starts with null, so its first
     * loadData reads from the database.
     */
    private var cachedData: DataCache? = null

    // ─── Cache interno ───
    data class DataCache(
        val username: String,
        val categories: List<Category>,
        val selectedCategoryId: String?,
        val series: List<SeriesStream>,
        val currentLoadedCount: Int,
        val rawOffset: Int,
        val totalItemsInCategory: Int,
        val selectedPosition: Int,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        /**
         * Default maximum age is 30 × 60 × 1000 = 1,800,000 ms. A snapshot taken 31 minutes ago is
         * not fresh and forces a reload.
         */
        fun isFresh(maxAgeMs: Long = 30 * 60 * 1000L) =
            System.currentTimeMillis() - timestamp < maxAgeMs
    }

    companion object {
        /**
         * Boolean extra that readIntentFilter reads to switch the screen into novelas mode.
         */
        const val EXTRA_FILTER_NOVELAS = "extra_filter_novelas"
    }

    // Newest first by numeric lastModified; missing or unparsable values count as 0.
    class LastModifiedDescComparator : Comparator<SeriesStream> {
        /**
         * Example: lastModified " 1650 " becomes 1650 after trimming, and "1700" sorts before it
         * because second is compared to first. A value such as "abc" counts as 0 and sorts last.
         */
        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            val secondTime = second.lastModified?.trim()?.toLongOrNull() ?: 0L
            val firstTime = first.lastModified?.trim()?.toLongOrNull() ?: 0L
            return compareValues(secondTime, firstTime)
        }
    }

    /**
     * Gives the same newest-first order, with the same trimming and the same 0 for missing or
     * unparsable values, as LastModifiedDescComparator.
     */
    class LastModifiedDescFallbackComparator : Comparator<SeriesStream> {
        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            val secondTime = second.lastModified?.trim()?.toLongOrNull() ?: 0L
            val firstTime = first.lastModified?.trim()?.toLongOrNull() ?: 0L
            return compareValues(secondTime, firstTime)
        }
    }

    // Orders by lower-cased title, falling back to the name when the title is blank.
    class TitleComparator : Comparator<SeriesStream> {
        /**
         * Locale used to lower-case titles before comparing them.
         */
        private val locale: Locale

        constructor(locale: Locale) {
            this.locale = locale
        }

        /**
         * A blank title such as "  " falls back to name, and a missing title and name give "". The
         * keys are compared with String ordering, not collation, so "émile" sorts after "zorro"
         * because 'é' has a higher code point than 'z'.
         */
        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            val firstTitle: String = first.title?.let { if (it.isBlank()) null else it } ?: first.name ?: ""
            val firstKey = firstTitle.lowercase(this.locale)
            val secondTitle: String = second.title?.let { if (it.isBlank()) null else it } ?: second.name ?: ""
            return compareValues(firstKey, secondTitle.lowercase(this.locale))
        }
    }

    /**
     * Wraps a primary comparator and falls back to the lower-cased title, chosen the same way as
     * in TitleComparator, only when the primary comparator reports a tie.
     */
    class ThenByTitleComparator : Comparator<SeriesStream> {
        private val comparator: Comparator<SeriesStream>
        private val locale: Locale

        constructor(comparator: Comparator<SeriesStream>, locale: Locale) {
            this.comparator = comparator
            this.locale = locale
        }

        /**
         * Example: sortSeries passes a year-descending primary comparator for "all". Two series
         * that both have year "2020" tie there and are then ordered by title.
         */
        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            var title: String
            var firstKey: String
            var result: Int = this.comparator.compare(first, second)
            if (result == 0) {
                title = first.title?.let { if (it.isBlank()) null else it } ?: first.name ?: ""
                firstKey = title.lowercase(this.locale)
                title = second.title?.let { if (it.isBlank()) null else it } ?: second.name ?: ""
                result = compareValues(firstKey, title.lowercase(this.locale))
            }
            return result
        }
    }

    /**
     * Same tie-breaking behaviour as ThenByTitleComparator: the primary comparator decides, and
     * the title is used only when it returns 0.
     */
    class ThenByTitleFallbackComparator : Comparator<SeriesStream> {
        private val comparator: Comparator<SeriesStream>
        private val locale: Locale

        constructor(comparator: Comparator<SeriesStream>, locale: Locale) {
            this.comparator = comparator
            this.locale = locale
        }

        override fun compare(first: SeriesStream, second: SeriesStream): Int {
            var title: String
            var firstKey: String
            var result: Int = this.comparator.compare(first, second)
            if (result == 0) {
                title = first.title?.let { if (it.isBlank()) null else it } ?: first.name ?: ""
                firstKey = title.lowercase(this.locale)
                title = second.title?.let { if (it.isBlank()) null else it } ?: second.name ?: ""
                result = compareValues(firstKey, title.lowercase(this.locale))
            }
            return result
        }
    }

    /**
     * Compares the raw titles with no lower-casing and no fallback to name. compareValues places a
     * null title before any non-null one.
     */
    class CaseSensitiveTitleComparator : Comparator<SeriesStream> { 
        override fun compare(o1: SeriesStream, o2: SeriesStream): Int {
            val n1 = o1.title
            val n2 = o2.title
            return compareValues(n1, n2)
        }
    }

    /**
     * Every cell takes exactly one span, so the four-span grid shows four series per row.
     */
    private class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = 1
    }

    // ========== CICLO DE VIDA ==========

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: fullscreen is applied before setContentView, and bindViews must run
        // before readIntentFilter, which overwrites txtSeries.text. favoriteManager must exist
        // before setupAdapters hands it to SeriesAdapter, and loadData comes last because its
        // results go to categoryAdapter.
        super.onCreate(savedInstanceState)
        // Called before any UI is set up. Its behaviour is defined in SignalTelemetryGuard.
        SignalTelemetryGuard.verify(this)
        setupFullscreen()
        setContentView(R.layout.activity_series)

        BackgroundManager.setActivityBackground(this)
        ThumbnailLoader.loadImage(findViewById<ImageView>(R.id.bg_series_main), this)
        bindViews()

        readIntentFilter()

        initDatabase()
        initMovieDetailsService()
        favoriteManager = SeriesFavoriteManager.getInstance(this)

        migrateLegacyFavorites()

        setupAdapters()
        setupTopNavigation()
        setupFocusChain()

        loadData()
    }

    override fun onResume() {
        // Asks the adapter to drop its cache and calls onFavoriteChanged for every visible row, so
        // rows rebind each time the screen returns.
        super.onResume()
        resetSeriesAdapter()
        // Re-sorting the current list picks up any change to the series order setting, because
        // sortSeries reads SettingsPreferences on every call.
        updateSpecialCategoryCounts(refreshUi = true)
        if (::seriesAdapter.isInitialized && filteredSeries.isNotEmpty()) {
            filteredSeries = sortSeries(filteredSeries)
            seriesAdapter.setSeries(filteredSeries)
        }
        // On the first resume after onCreate, loadData has already set isLoading, so this doesn't
        // start a second load.
        if (categories.isEmpty() && !isLoading) loadData()
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending details update so it doesn't run while the activity is paused.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (::databaseHelper.isInitialized) databaseHelper.close()
        } catch (_: Exception) {}
        // The memory cache is cleared on the main thread. Glide's clearDiskCache must run off the
        // main thread, so it gets its own Thread.
        try { Glide.get(this).clearMemory() } catch (_: Exception) {}
        Thread { try { Glide.get(this).clearDiskCache() } catch (_: Exception) {} }.start()
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
    }

    /**
     * Back or Escape is swallowed while the search field has focus, because the field's own key
     * listener hides the keyboard. If focus is outside the series grid, the default handling runs.
     * From inside the grid the activity finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return super.onKeyDown(keyCode, event)
        when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                if (edtSearchSeries.hasFocus()) return true
                if (!recyclerSeries.hasFocus() && recyclerSeries.findFocus() == null) {
                    return super.onKeyDown(keyCode, event)
                }
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // ========== FULLSCREEN ==========

    private fun setupFullscreen() {
        FullscreenHelper.applyFullscreen(window)
    }

    // ========== INICIALIZAÇÃO ==========

    private fun initDatabase() {
        databaseHelper = DatabaseHelper.getInstance(this)
    }

    private fun initMovieDetailsService() {
        movieDetailsService = MovieDetailsService(this)
    }

    /**
     * The backdrop starts empty and the gradient fully transparent until loadBackdrop fades them
     * in.
     */
    private fun bindViews() {
        txtHome = findViewById(R.id.txt_series_home)
        txtSeries = findViewById(R.id.txt_series_title)
        recyclerCategory = findViewById(R.id.recycler_series_categories)
        recyclerSeries = findViewById(R.id.recycler_series)
        edtSearchSeries = findViewById(R.id.edt_series_search)
        progressLoading = findViewById(R.id.progress_series_loading)
        txtLoading = findViewById(R.id.txt_series_loading)

        imgSeriesBackdrop = findViewById(R.id.img_series_backdrop)
        gradientBottomOverlaySeries = findViewById(R.id.gradient_bottom_overlay_series)
        txtSeriesName = findViewById(R.id.txt_series_name)
        txtSeriesGenre = findViewById(R.id.txt_series_genre)
        txtSeriesYear = findViewById(R.id.txt_series_year)
        txtSeriesRating = findViewById(R.id.txt_series_rating)
        txtSeriesDescription = findViewById(R.id.txt_series_description)

        imgSeriesBackdrop.setImageDrawable(null)
        gradientBottomOverlaySeries.alpha = 0f

        txtHome.text = "Home"
        txtSeries.text = "Séries"
    }

    /**
     * Keywords are normalized with normalizeText, the same function matchesNovelaKeyword applies
     * to category names. For example, a keyword "novela" matches the category "NOVELAS Turcas"
     * after both become lower-case and accent-free.
     */
    private fun readIntentFilter() {
        isNovelasFilter = intent?.getBooleanExtra(EXTRA_FILTER_NOVELAS, false) == true
        if (isNovelasFilter) {
            val config = PanelService.getNovelaKeywords(this)
            val tokens = NativeFilters.normalizeTokens(config)
            novelaKeywords = tokens.map { normalizeText(it) }.filter { it.isNotEmpty() }.distinct()
            // If no usable keyword remains, the screen falls back to the plain series mode and
            // shows a toast instead of showing an empty list.
            if (novelaKeywords.isEmpty()) {
                isNovelasFilter = false
                novelaKeywords = emptyList()
                Toast.makeText(
                    this,
                    "Filtro de novelas indisponível. Exibindo todas as séries.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                txtSeries.text = "Novelas"
            }
        }
        // Runs for the plain mode and also after the fallback above, so the title and
        // allowedCategoryIds are always reset together.
        if (!isNovelasFilter) {
            txtSeries.text = "Séries"
            allowedCategoryIds = emptySet()
        }
    }

    // ========== SETUP DE ADAPTERS ==========

    private fun setupAdapters() {
        setupCategoryRecycler()
        setupSeriesAdapter()
    }

    private fun setupCategoryRecycler() {
        // The first callback runs selectCategory on click. The second supplies counts through
        // getCategoryCountInternal, which may start an asynchronous count query for the id.
        categoryAdapter = CategoryAdapter(
            { category -> selectCategory(category) },
            { categoryId -> getCategoryCountInternal(categoryId) }
        )

        // Prefetching 5 items keeps D-pad scrolling through the category list responsive.
        recyclerCategory.layoutManager = LinearLayoutManager(this).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 5
        }

        recyclerCategory.adapter = categoryAdapter
        recyclerCategory.isFocusable = true
        recyclerCategory.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        recyclerCategory.setHasFixedSize(true)
        recyclerCategory.setItemViewCacheSize(10)
    }

    private fun setupSeriesAdapter() {
        // The callbacks are passed by position, so their order must match SeriesAdapter's
        // constructor. The one that calls loadMoreSeriesIfNeeded is the grid's route to paging,
        // alongside the delayed call made after the first page loads.
        seriesAdapter = SeriesAdapter(
            { series -> focusSeries(series) },
            { series -> openSeriesInfo(series) },
            { series -> scheduleDetailUpdate(series) },
            { getCurrentUsername() },
            { series -> startSeriesInfoActivity(series) },
            { loadMoreSeriesIfNeeded() },
            favoriteManager
        )

        // Four columns; a prefetch count of 32 covers eight rows.
        recyclerSeries.layoutManager = GridLayoutManager(this, 4).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 32
            isSmoothScrollbarEnabled = true
            spanSizeLookup = SingleSpanSizeLookup()
        }

        recyclerSeries.adapter = seriesAdapter
        recyclerSeries.isFocusable = true
        recyclerSeries.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        recyclerSeries.setHasFixedSize(true)
        recyclerSeries.setItemViewCacheSize(20)
        // Keeps up to 30 recycled views of view type 0 in the pool.
        recyclerSeries.recycledViewPool.setMaxRecycledViews(0, 30)
        recyclerSeries.isNestedScrollingEnabled = false

        // With no item animator, setSeries replaces the grid contents without change animations.
        recyclerSeries.itemAnimator = null
    }

    // ========== SETUP DE NAVEGAÇÃO ==========

    private fun setupTopNavigation() {
        // Home finishes the activity on a click, or on DPAD_CENTER or ENTER during ACTION_DOWN.
        // The Series tab is drawn as selected but can't take focus or clicks.
        txtHome.isFocusable = true
        txtHome.isClickable = true
        txtHome.setOnClickListener { finish() }
        txtHome.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        finish()
                        true
                    }
                    else -> false
                }
            } else false
        }

        txtHome.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                txtHome.setTextColor(getColor(R.color.black))
                txtHome.setBackgroundResource(R.drawable.bg_tab_selected)
            } else {
                txtHome.setTextColor(getColor(R.color.zyon_purple_accent))
                txtHome.setBackgroundResource(R.drawable.bg_tab_unselected)
            }
        }

        txtSeries.isFocusable = false
        txtSeries.isClickable = false
        txtSeries.isFocusableInTouchMode = false
        txtSeries.isLongClickable = false
        txtSeries.setTextColor(getColor(R.color.black))
        txtSeries.setBackgroundResource(R.drawable.bg_tab_selected)

        setupSearchInput()
    }

    private fun setupFocusChain() {
        // The search field has no explicit targets for up, down or right. Leaving it with the
        // D-pad is handled by its OnKeyListener in setupSearchInput.
        txtHome.nextFocusRightId = txtSeries.id
        txtSeries.nextFocusLeftId = txtHome.id

        txtHome.nextFocusDownId = edtSearchSeries.id
        txtSeries.nextFocusDownId = edtSearchSeries.id

        edtSearchSeries.nextFocusUpId = View.NO_ID
        edtSearchSeries.nextFocusDownId = View.NO_ID
        edtSearchSeries.nextFocusRightId = View.NO_ID

        recyclerCategory.nextFocusDownId = View.NO_ID
        recyclerCategory.nextFocusUpId = edtSearchSeries.id
        recyclerCategory.nextFocusRightId = recyclerSeries.id

        recyclerSeries.nextFocusUpId = View.NO_ID
        recyclerSeries.nextFocusLeftId = recyclerCategory.id
    }

    // ========== BUSCA ==========

    private fun setupSearchInput() {
        // searchHandler and searchRunnable are locals captured by the listeners, so each text
        // change cancels the previous pending 250 ms search.
        val searchHandler = Handler(Looper.getMainLooper())
        var searchRunnable: Runnable? = null

        // Gaining focus enters search mode, which saves the current category, and moves the
        // guideline from 50% to 10%. Losing focus moves it back, but search mode stays active
        // while text remains.
        edtSearchSeries.setOnFocusChangeListener { _, hasFocus ->
            updateSearchBackground(hasFocus)
            if (hasFocus) {
                enterSearchMode()
                animateGuideline(true)
            } else {
                animateGuideline(false)
            }
        }

        edtSearchSeries.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtSearchSeries.windowToken, 0)
                true
            } else false
        }

        // Back and Escape are consumed on both down and up events. On down the keyboard is hidden,
        // and the 100 ms isKeyDebounced window ignores repeats of the key.
        edtSearchSeries.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                    if (event.action == KeyEvent.ACTION_DOWN && !isKeyDebounced) {
                        isKeyDebounced = true
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(edtSearchSeries.windowToken, 0)
                        // Libera o debounce após um curto tempo
                        edtSearchSeries.postDelayed({ isKeyDebounced = false }, 100L)
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (event.action == KeyEvent.ACTION_DOWN) { txtHome.requestFocus(); true } else false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (event.action == KeyEvent.ACTION_DOWN) { focusCategoryList(); true } else false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) { focusSeriesList(); true } else false
                }
                else -> false
            }
        }

        edtSearchSeries.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString().orEmpty()

                // exitSearchMode sets isSearching to false before clearing the text. The
                // empty-text callback that follows either stops here, when the field is unfocused,
                // or finds isSearching false below.
                if (!edtSearchSeries.isFocused) return

                searchRunnable?.let { searchHandler.removeCallbacks(it) }

                // Deleting the text by typing ends search and restores the saved category through
                // selectDefaultCategory.
                if (query.isEmpty()) {
                    if (isSearching) {
                        exitSearchMode(clearText = false, selectDefault = true)
                    }
                    return
                }

                // Any non-empty text enters search mode, even a single character.
                // filterSeriesByQuery then empties the grid for queries shorter than 2 characters.
                enterSearchMode()
                updateSearchBackground(true)

                val runnable = Runnable { filterSeriesByQuery(query) }
                searchRunnable = runnable
                searchHandler.postDelayed(runnable, 250)
            }
        })
    }

    private fun updateSearchBackground(hasFocus: Boolean) {
        // Focus takes precedence. Unfocused with "ab" typed during a search shows the has-results
        // background, and unfocused with "a" shows the plain one. The elvis operator binds tighter
        // than >=, so a null text counts as length 0.
        val drawableRes = when {
            hasFocus -> R.drawable.bg_search_focused
            isSearching && edtSearchSeries.text?.length ?: 0 >= 2 -> R.drawable.bg_search_has_results
            else -> R.drawable.bg_search
        }
        edtSearchSeries.setBackgroundResource(drawableRes)
    }

    // ========== BACKDROP ==========

    private fun loadBackdrop(url: String?) {
        // Glide.with fails for a destroyed activity, so the load is skipped once the activity is
        // finishing.
        if (isFinishing || isDestroyed) return

        imgSeriesBackdrop.alpha = 0f
        imgSeriesBackdrop.setImageDrawable(null)

        Glide.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(object : CustomTarget<Drawable>() {
                // On success the backdrop fades to 0.6 alpha and the gradient to 1 over 500 ms.
                // The text fades in on both success and failure, so the details never stay
                // invisible.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imgSeriesBackdrop.setImageDrawable(resource)
                    imgSeriesBackdrop.animate().alpha(0.6f).setDuration(500).setInterpolator(DecelerateInterpolator()).start()
                    gradientBottomOverlaySeries.animate().alpha(1f).setDuration(500).setInterpolator(DecelerateInterpolator()).start()
                    animateTextIn()
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    imgSeriesBackdrop.setImageDrawable(null)
                    imgSeriesBackdrop.alpha = 0f
                    animateTextIn()
                }
            })
    }

    private fun hideBackdrop() {
        // Fades the backdrop out over 200 ms before clearBackdrop drops the drawable.
        imgSeriesBackdrop.animate().alpha(0f).setDuration(200).withEndAction {
            clearBackdrop(this)
        }.start()
        gradientBottomOverlaySeries.animate().alpha(0f).setDuration(200).start()
    }

    private fun clearBackdrop(activity: SeriesActivity) {
        activity.imgSeriesBackdrop.setImageDrawable(null)
        activity.imgSeriesBackdrop.alpha = 0f
    }

    private fun animateTextIn() {
        listOf(txtSeriesName, txtSeriesGenre, txtSeriesYear, txtSeriesRating, txtSeriesDescription).forEach {
            it.animate().alpha(1f).setDuration(500).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    // ========== GUIDELINE ANIMATION ==========

    private fun animateGuideline(expand: Boolean) {
        // Animates guide_top between 50% and 10% of the height over 300 ms. The layout params are
        // reassigned on every frame so that ConstraintLayout lays out again.
        val guideLine = findViewById<Guideline>(R.id.guide_top)
        val seriesHeader = findViewById<View>(R.id.layout_series_header)

        val layoutParams = guideLine.layoutParams as ConstraintLayout.LayoutParams

        val startPercent = if (expand) 0.50f else 0.10f
        val endPercent = if (expand) 0.10f else 0.50f

        val animator = ValueAnimator.ofFloat(startPercent, endPercent).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Float
                layoutParams.guidePercent = value
                guideLine.layoutParams = layoutParams
            }
        }

        animator.start()

        // While searching, the header dims to 0.3 alpha so the expanded result area stands out.
        if (expand) {
            seriesHeader.animate().alpha(0.3f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        } else {
            seriesHeader.animate().alpha(1f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    // ========== SELEÇÃO DE ITEMS ==========

    private fun getCurrentUsername(): String = try { databaseHelper.getLastSelectedAuth()?.username ?: "" } catch (e: Exception) { "" }

    /**
     * True only for "all" in novelas mode, the one case where paging uses rawOffset instead of
     * loadedCount.
     */
    private fun isNovelasCategory(categoryId: String?) = isNovelasFilter && categoryId == "all"

    private fun filterSeriesForNovelas(series: List<SeriesStream>): List<SeriesStream> {
        // In plain mode lists pass through unchanged. In novelas mode with no allowed ids, nothing
        // passes.
        if (!isNovelasFilter) return series
        if (allowedCategoryIds.isEmpty()) return emptyList()
        // An item is kept if its trimmed, non-empty categoryId is allowed, or else if the string
        // form of any of its categoryIds is. Example: categoryId " 12 " with allowed {"12"} is
        // kept, and a null categoryId with categoryIds [7, 12] is also kept.
        return series.filter { item ->
            item.categoryId?.trim()?.takeIf { it.isNotEmpty() }?.let { categoryId ->
                if (allowedCategoryIds.contains(categoryId)) return@filter true
            }
            val ids = item.categoryIds
            if (!ids.isNullOrEmpty()) {
                ids.any { id -> allowedCategoryIds.contains(id.toString()) }
            } else {
                false
            }
        }
    }

    private fun sortSeries(series: List<SeriesStream>): List<SeriesStream> {
        if (series.isEmpty()) return series
        val locale = Locale.getDefault()
        // "all" is always ordered by year, newest first, then by title, whatever the setting says.
        // Years compare as values, so "2021" comes before "2019", and null years sort last.
        if (selectedCategoryId == "all") {
            return series.sortedWith(ThenByTitleComparator(compareByDescending { it.year }, locale))
        }
        // Every other category, "search" included, follows the user's series order setting.
        return when (SettingsPreferences.getSeriesOrder(this)) {
            SettingsPreferences.SortOrder.ALPHABETICAL ->
                series.sortedWith(TitleComparator(locale))
            SettingsPreferences.SortOrder.DEFAULT ->
                series.sortedWith(ThenByTitleComparator(compareBy { it.seriesId }, locale))
        }
    }

    private fun filterNovelasCategories(categories: List<Category>): List<Category> {
        if (!isNovelasFilter) return categories
        if (novelaKeywords.isEmpty()) return emptyList()
        // Has a side effect: allowedCategoryIds is rebuilt from the kept categories. It must run
        // before filterSeriesForNovelas is used, and loadData does this through
        // filterVisibleCategories.
        val filtered = categories.filter { category ->
            matchesNovelaKeyword(category.categoryName)
        }
        allowedCategoryIds = filtered.mapNotNull { it.categoryId }.toSet()
        return filtered
    }

    private fun matchesNovelaKeyword(name: String?): Boolean {
        // Null or blank names never match. Otherwise a match is any keyword appearing as a
        // substring of the normalized name.
        if (name.isNullOrBlank()) return false
        val normalized = normalizeText(name)
        for (keyword in novelaKeywords) {
            if (normalized.contains(keyword)) return true
        }
        return false
    }

    private fun normalizeText(value: String): String {
        // Lower-cases with Locale.ROOT so the result doesn't depend on the device language, then
        // decomposes and strips accents. Example: "Ação" becomes "acao".
        val lower = value.lowercase(Locale.ROOT)
        val normalized = Normalizer.normalize(lower, Normalizer.Form.NFD)
        return normalized.replace(accentPattern, "")
    }

    // ========== DETALHES ==========

    private fun showSeriesDetails(series: SeriesStream) {
        if (isFinishing || isDestroyed) return
        selectedStream = series

        // The text starts hidden and is faded in by animateTextIn, either from the backdrop
        // callbacks or directly below when there is no backdrop.
        listOf(txtSeriesName, txtSeriesGenre, txtSeriesYear, txtSeriesRating, txtSeriesDescription).forEach { it.alpha = 0f }

        txtSeriesName.text = series.title ?: series.name
        txtSeriesGenre.text = if (series.genre.isNullOrEmpty()) "" else "${series.genre} •"
        txtSeriesYear.text = series.year ?: ""

        val ratingValue = series.rating?.toDoubleOrNull()
        // Example: rating "7.84" shows "★ 7.8". A rating of "0" or one that doesn't parse shows
        // nothing. String.format uses the default locale, so the decimal separator may be a comma.
        txtSeriesRating.text = if (ratingValue != null && ratingValue > 0) "★ ${String.format("%.1f", ratingValue)}" else ""
        txtSeriesDescription.text = series.plot ?: ""

        val backdropPath = series.backdropPath
        // Only the first backdrop path is used. The early return leaves the text fade-in to the
        // Glide callbacks.
        if (!backdropPath.isNullOrEmpty()) {
            loadBackdrop(backdropPath[0])
            return
        }
        hideBackdrop()
        animateTextIn()
    }

    private fun scheduleDetailUpdate(series: SeriesStream) {
        // Example: focus moves from A to B to C within a second. Only C's runnable is still
        // queued, and it shows C one second after C was focused.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingSeries = series
        pendingRunnable = Runnable { showScheduledDetail(this, series) }
        mainHandler.postDelayed(pendingRunnable!!, DEBOUNCE_DELAY)
    }

    private fun showScheduledDetail(activity: SeriesActivity, series: SeriesStream) {
        // Checking pendingSeries also drops a runnable whose series has been replaced by a later
        // call.
        if (activity.pendingSeries == series) {
            activity.showSeriesDetails(series)
        }
    }

    // ========== CARREGAR DADOS ==========

    private fun loadData() {
        // Returns while another load or page fetch holds isLoading, and returns when no login is
        // stored.
        if (isLoading) return
        isLoading = true
        setLoadingVisible(true)

        launchGuarded("SeriesActivity", Dispatchers.IO) {
            try {
                val auth = databaseHelper.getLastSelectedAuth()
                if (auth == null) {
                    withContext(Dispatchers.Main) { setLoadingVisible(false) }
                    return@launchGuarded
                }

                // cached is a local copy, so clearing the field doesn't change it. The condition
                // below therefore checks the username again.
                val cached = cachedData
                if (cached != null && cached.username != auth.username) {
                    cachedData = null
                }

                if (cached == null || cached.username != auth.username || !cached.isFresh()) {
                    val categoriesJson = databaseHelper.getCategoriesJson(auth.username, "series")
                    val loadedCategories: List<Category> = if (categoriesJson != null) {
                        // If the JSON parses to null, !! throws, and the catch below hides the
                        // spinner.
                        Gson().fromJson<List<Category>>(
                            categoriesJson,
                            object : TypeToken<List<Category>>() {}.type
                        )!!
                    } else {
                        emptyList()
                    }
                    val decoratedCategories = filterVisibleCategories(loadedCategories)
                    withContext(Dispatchers.Main) { applyLoadedCategories(decoratedCategories) }
                } else {
                    withContext(Dispatchers.Main) { applyCachedData(cached) }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    setLoadingVisible(false)
                }
            } finally {
                // isLoading covers only this coroutine. The first page, loaded by selectCategory
                // in its own coroutine, does not set it.
                isLoading = false
            }
        }
    }

    private fun applyLoadedCategories(categories: List<Category>) {
        // Counts and in-flight markers are cleared, so every count is requested again for the new
        // category list.
        this.categories = categories
        categoryCounts.clear()
        loadingCategoryIds.clear()
        categoryAdapter.submitCategories(categories, includeDefaults = false)

        updateSpecialCategoryCounts(true)
        preloadCategoryCounts(true)

        // Example: with no saved category the target is "all", which filterVisibleCategories
        // always puts first. The other two fallbacks apply only when the list has no matching id.
        val targetCategoryId = pendingCategoryId ?: "all"
        val targetCategory = categories.find { it.categoryId == targetCategoryId }
            ?: categories.find { it.categoryId !in listOf("all", "favorites", "recent") }
            ?: categories.firstOrNull()

        setLoadingVisible(true)
        targetCategory?.let { selectCategory(it) } ?: setLoadingVisible(false)
    }

    /**
     * Restores a snapshot without any database query. Special counts are not recomputed here, and
     * onResume refreshes them.
     */
    private fun applyCachedData(cache: DataCache) {
        categories = cache.categories
        categoryCounts.clear()
        loadingCategoryIds.clear()
        categoryAdapter.submitCategories(categories, includeDefaults = false)

        preloadCategoryCounts(true)

        val categoryId = pendingCategoryId ?: "all"
        val category = categories.find { it.categoryId == categoryId }
            ?: categories.find { it.categoryId !in listOf("all", "favorites", "recent") }
            ?: categories.firstOrNull()

        // During a search the snapshot isn't applied, so the search results stay on screen.
        if (category != null && !isSearching) {
            selectedCategoryId = category.categoryId
            categoryAdapter.setSelectedCategory(category.categoryId)
            loadedCount = cache.currentLoadedCount
            rawOffset = cache.rawOffset
            totalCount = cache.totalItemsInCategory
            allSeries = cache.series
            filteredSeries = filterSeriesForNovelas(allSeries)

            setLoadingVisible(false)
            seriesAdapter.setSeries(filteredSeries)

            // A snapshot with no series falls back to a real category load.
            if (allSeries.isEmpty()) {
                setLoadingVisible(true)
                selectCategory(category)
            } else {
                loadBackdrop(allSeries.first().backdropPath?.firstOrNull())
                loadCategoryCount(category.categoryId)
                focusCategoryList()
            }
        } else {
            setLoadingVisible(false)
        }
        pendingCategoryId = null
    }

    private fun loadCategoryCount(categoryId: String) {
        // Favorites and recent are skipped because updateSpecialCategoryCounts sets their counts.
        // Ids that already have a count or a running query are also skipped.
        if (categoryId == "favorites" || categoryId == "recent") return
        if (categoryCounts.containsKey(categoryId)) return
        if (loadingCategoryIds.contains(categoryId)) return
        loadingCategoryIds.add(categoryId)

        launchGuarded("SeriesActivity", Dispatchers.IO) {
            try {
                val auth = databaseHelper.getLastSelectedAuth()
                val count = auth?.let { computeSeriesCount(it.username, categoryId) } ?: 0
                withContext(Dispatchers.Main) {
                    categoryCounts[categoryId] = count
                    loadingCategoryIds.remove(categoryId)
                    categoryAdapter.notifyDataSetChanged()
                }
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    loadingCategoryIds.remove(categoryId)
                }
            }
        }
    }

    private suspend fun loadCategoryFirstPage(
        categoryId: String,
        category: Category
    ) {
        // Runs on an IO coroutine. Favorites and recent are loaded in full, and their size is the
        // total. "all" goes through fetchSeriesPage, and any other category is one query at offset
        // 0.
        val auth = databaseHelper.getLastSelectedAuth() ?: return
        val special = when (categoryId) {
            "recent" -> loadRecentSeries()
            "favorites" -> loadFavoriteSeries()
            else -> null
        }
        val totalInCategory = special?.size ?: computeSeriesCount(auth.username, categoryId)
        val (series, processedItems) = if (special != null) {
            special to special.size
        } else if (categoryId == "all") {
            fetchSeriesPage(auth.username, 0, PAGE_SIZE)
        } else {
            val loaded = databaseHelper.getSeriesItemsByCategory(auth.username, categoryId, PAGE_SIZE, 0)
            loaded to loaded.size
        }

        withContext(Dispatchers.Main) {
            // Example: the user selects A and then B quickly. A's result arrives while
            // selectedCategoryId is B and is discarded.
            if (selectedCategoryId != categoryId) return@withContext
            // rawOffset carries the raw rows scanned only for novelas "all". Every other category
            // pages from loadedCount.
            rawOffset = if (isNovelasCategory(categoryId)) processedItems else 0
            allSeries = series
            filteredSeries = sortSeries(filterSeriesForNovelas(series))
            loadedCount = series.size
            totalCount = totalInCategory

            categoryCounts[categoryId] = totalCount
            categoryAdapter.notifyDataSetChanged()

            setLoadingVisible(false)
            seriesAdapter.setSeries(filteredSeries)
            recyclerSeries.scrollToPosition(0)
            // A new category starts with no selected cell. focusSeries then needs two clicks on
            // the same cell before it opens the info screen.
            seriesAdapter.setSelectedPosition(RecyclerView.NO_POSITION)

            if (series.isNotEmpty()) {
                loadBackdrop(series.first().backdropPath?.firstOrNull())
                // After one second, further pages are requested if the category has more items
                // than the first page held.
                recyclerSeries.postDelayed({ loadMoreSeriesIfNeeded() }, 1000)
            }
            // The cache copies the lists with toList().
            cachedData = DataCache(auth.username, categories.toList(), selectedCategoryId, filteredSeries.toList(),
                loadedCount, rawOffset, totalCount, seriesAdapter.selectedPosition)
        }
    }

    // Avança pelas páginas até achar séries que passem no filtro de novelas
    private fun fetchSeriesPage(
        username: String,
        startOffset: Int,
        pageSize: Int
    ): Pair<List<SeriesStream>, Int> {
        // Returns the items and the number of raw rows scanned. Outside novelas "all" this is one
        // query. Inside it, pages are scanned until one yields an allowed item or the rows run
        // out. Example with pageSize 100: page 1 has no match and page 2 has 3, giving 3 items and
        // 200 processed rows.
        var offset = startOffset
        var processed = 0
        while (true) {
            val batch = databaseHelper.loadSeries(username, pageSize, offset)
            if (batch.isEmpty()) {
                return emptyList<SeriesStream>() to processed
            }
            processed += batch.size
            if (!isNovelasCategory("all")) {
                return batch to processed
            }
            val filtered = filterSeriesForNovelas(batch)
            if (filtered.isNotEmpty()) {
                return filtered to processed
            }
            offset += batch.size
            // A short page means the end of the table, which stops the loop without another empty
            // query.
            if (batch.size < pageSize) {
                return emptyList<SeriesStream>() to processed
            }
        }
    }

    private fun loadMoreSeriesIfNeeded() {
        // Skips while loading, searching, or showing a built-in list, and once the known total has
        // been reached. With totalCount 0 the loop below doesn't run, but applyLoadedPage still
        // re-sorts and republishes the list.
        if (isLoading) return
        val categoryId = selectedCategoryId
        if (categoryId.isNullOrEmpty()) return
        if (isSearching) return
        if (categoryId == "favorites" || categoryId == "recent") return
        if (loadedCount >= totalCount && totalCount > 0) return

        isLoading = true

        launchGuarded("SeriesActivity", Dispatchers.IO) {
            try {
                val auth = databaseHelper.getLastSelectedAuth() ?: run {
                    withContext(Dispatchers.Main) { isLoading = false }
                    return@launchGuarded
                }

                // One call may load the rest of the category. Example: total 350 with 100 loaded
                // fetches offsets 100, 200 and 300 and stops when loadedCount reaches 350.
                // Starting a search ends the loop between pages.
                while (loadedCount < totalCount && !isSearching) {
                    val offset = if (isNovelasCategory(categoryId)) rawOffset else loadedCount
                    val (batch, processedItems) = if (categoryId == "all") {
                        fetchSeriesPage(auth.username, offset, PAGE_SIZE)
                    } else {
                        val loaded = databaseHelper.getSeriesItemsByCategory(
                            auth.username, categoryId, PAGE_SIZE, loadedCount
                        )
                        loaded to loaded.size
                    }

                    // An empty batch ends paging, even if loadedCount is still below the total.
                    if (processedItems == 0 || batch.isEmpty()) {
                        break
                    }

                    // In novelas "all" the offset moves by raw rows scanned, and otherwise it
                    // matches the new loadedCount.
                    if (isNovelasCategory(categoryId)) {
                        rawOffset += processedItems
                    } else {
                        rawOffset = loadedCount + batch.size
                    }

                    // For novelas "all", fetchSeriesPage has already filtered the batch, so this
                    // second pass keeps every item.
                    val filteredBatch = filterSeriesForNovelas(batch)
                    if (filteredBatch.isNotEmpty()) {
                        filteredSeries = filteredSeries.toMutableList().apply { addAll(filteredBatch) }
                    }

                    loadedCount += batch.size
                    if (loadedCount >= totalCount) break
                }

                withContext(Dispatchers.Main) { applyLoadedPage() }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { isLoading = false }
            }
        }
    }

    private fun applyLoadedPage() {
        // If more items than the recorded total have arrived, the total is raised to match. The
        // sorted list then replaces the grid contents.
        isLoading = false
        if (loadedCount >= totalCount && totalCount > 0) totalCount = loadedCount
        filteredSeries = sortSeries(filteredSeries)
        seriesAdapter.setSeries(filteredSeries)
        // Atualizar estado de cache após mudança na lista
        cachedData = cachedData?.copy(
            series = filteredSeries.toList(),
            currentLoadedCount = loadedCount,
            rawOffset = rawOffset,
            totalItemsInCategory = totalCount,
            timestamp = System.currentTimeMillis()
        )
    }

    // ========== AÇÕES DE SELEÇÃO ==========

    private fun selectAllCategory() {
        // Selects "all", or the first category if "all" is missing. It reselects only when that is
        // a different category or a search is active, and always moves focus to the category list.
        val allCategory = categories.find { it.categoryId == "all" }
            ?: categories.firstOrNull()
        allCategory?.let { if (isSearching || it.categoryId != selectedCategoryId) selectCategory(it) }
        focusCategoryList()
    }

    private fun selectFavoritesCategory() {
        // Selects the favorites entry when it exists. In both cases focus ends on the category
        // list.
        categories.find { it.categoryId == "favorites" }?.let { selectCategory(it); focusCategoryList(); return }
        focusCategoryList()
    }

    private fun selectCategory(category: Category) {
        // Ends a search without restoring the saved category, because the clicked category
        // replaces it.
        if (isSearching) exitSearchMode(clearText = true, selectDefault = false)
        selectedCategoryId = category.categoryId
        categoryAdapter.setSelectedCategory(category.categoryId)

        setLoadingVisible(false)

        resetSeriesList()
        // The id is captured before launch, so the coroutine and the stale-result check in
        // loadCategoryFirstPage use the same value.
        val categoryId = category.categoryId
        launchGuarded("SeriesActivity", Dispatchers.IO) {
            loadCategoryFirstPage(categoryId, category)
        }
    }

    private fun resetSeriesList() {
        // Clears only the visible list and the counters. allSeries keeps its previous value until
        // a new first page replaces it.
        if (!::seriesAdapter.isInitialized || !::recyclerSeries.isInitialized) return
        filteredSeries = emptyList()
        loadedCount = 0
        rawOffset = 0
        totalCount = 0
        seriesAdapter.setSeries(filteredSeries)
        recyclerSeries.scrollToPosition(0)
    }

    private fun setLoadingVisible(visible: Boolean) {
        progressLoading.visibility = if (visible) View.VISIBLE else View.GONE
        txtLoading.visibility = if (visible) View.VISIBLE else View.GONE
        // While loading, the grid is dimmed to 0.4 alpha rather than hidden.
        recyclerSeries.alpha = if (visible) 0.4f else 1f
    }

    // ========== FAVORITOS / RECENTES ==========

    private fun getFavoritesPrefs(): SharedPreferences = getSharedPreferences("favorites_series_${CacheManager.getCurrentUserKey(this)}", MODE_PRIVATE)
    /**
     * Each user gets a separate preference file, named from CacheManager's current user key.
     */
    private fun getRecentPrefs(): SharedPreferences = getSharedPreferences("recent_series_${CacheManager.getCurrentUserKey(this)}", MODE_PRIVATE)

    private fun migrateLegacyFavorites() {
        // Imports an old string set stored in preferences into SeriesFavoriteManager, looking the
        // series up in the database. The old key is removed only after the import returns, so a
        // failed import is tried again on the next launch.
        val prefs = getFavoritesPrefs()
        val legacy = prefs.getStringSet("favorite_series", emptySet()) ?: emptySet()
        if (legacy.isEmpty()) return
        val username = getCurrentUsername()
        if (username.isEmpty()) return

        launchGuarded("SeriesActivity", Dispatchers.IO) {
            try {
                favoriteManager.importLegacyFavorites(username, legacy) { ids ->
                    databaseHelper.loadSeriesByIds(username, ids)
                }
                prefs.edit().remove("favorite_series").apply()
                withContext(Dispatchers.Main) { updateSpecialCategoryCounts(true) }
            } catch (_: Exception) {
            }
        }
    }

    private suspend fun loadFavoriteSeries(): List<SeriesStream> {
        // Loads the stored favourite ids for the current user, orders them by name, and then
        // applies the novelas filter. The database calls block, so callers run this on
        // Dispatchers.IO.
        val auth = databaseHelper.getLastSelectedAuth() ?: return emptyList()
        val favSet = favoriteManager.getSeriesIdsForUser(auth.username)
        if (favSet.isEmpty()) return emptyList()
        return filterSeriesForNovelas(
            databaseHelper.loadSeriesByIds(auth.username, favSet).sortedWith(compareBy { it.name })
        )
    }

    private suspend fun loadRecentSeries(): List<SeriesStream> {
        // The order of ids in the preference JSON is kept. Ids with no matching series are
        // dropped, and the cap of 10 applies after the lookup. Example: 12 stored ids, 2 of them
        // missing, leave 10 series. The novelas filter may then remove more.
        val prefs = getRecentPrefs()
        val json = prefs.getString("recent_series_ids", "[]")
        val ids = Gson().fromJson<MutableList<String>>(json, object : TypeToken<MutableList<String>>() {}.type) ?: mutableListOf()
        if (ids.isEmpty()) return emptyList()
        val auth = databaseHelper.getLastSelectedAuth() ?: return emptyList()
        val seriesById = databaseHelper.loadSeriesByIds(auth.username, ids)
            .associateBy { it.seriesId.toString() }
        return filterSeriesForNovelas(
            ids.mapNotNull { seriesById[it] }.take(10)
        )
    }

    private fun updateSpecialCategoryCounts(refreshUi: Boolean = true) {
        // In novelas mode the counts must come from the filtered lists, so they are computed on IO
        // and published later. With refreshUi false, the new values appear only at the adapter's
        // next refresh.
        if (isNovelasFilter) {
            launchGuarded("SeriesActivity", Dispatchers.IO) {
                val favoriteItems = loadFavoriteSeries()
                val recentItems = loadRecentSeries()
                withContext(Dispatchers.Main) {
                    categoryCounts["favorites"] = favoriteItems.size
                    categoryCounts["recent"] = recentItems.size
                    if (refreshUi) categoryAdapter.notifyDataSetChanged()
                }
            }
            return
        }
        // Outside novelas mode both counts are read synchronously on the calling thread. Recent is
        // capped at 10, like loadRecentSeries, but ids missing from the database still count here.
        val favoritesCount = try {
            val username = getCurrentUsername()
            favoriteManager.countFavoritesForUser(username)
        } catch (_: Exception) {
            0
        }
        val recentCount = try {
            val prefs = getRecentPrefs()
            val json = prefs.getString("recent_series_ids", "[]")
            val ids = Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            ids.size.coerceAtMost(10)
        } catch (_: Exception) {
            0
        }

        categoryCounts["favorites"] = favoritesCount
        categoryCounts["recent"] = recentCount
        if (refreshUi) categoryAdapter.notifyDataSetChanged()
    }

    private fun computeSeriesCount(username: String, categoryId: String): Int {
        // Example: allowed {"3", "9"}, cached counts {"3": 40}, and "9" counted by a query as 12
        // give 52. Other categories use the cached count when present and a count query otherwise.
        if (categoryId == "all" && isNovelasFilter) {
            return sumCountsForIds(username)
        }
        databaseHelper.getCachedCategoryCount(username, "series", categoryId)?.let { count ->
            return count
        }
        return if (categoryId == "all") {
            databaseHelper.countSeriesItems(username)
        } else {
            databaseHelper.countSeriesItemsByCategory(username, categoryId)
        }
    }

    private fun sumCountsForIds(username: String): Int {
        // With no allowed categories the sum is 0, so the novelas "all" total is 0.
        if (allowedCategoryIds.isEmpty()) return 0
        val counts = databaseHelper.getCategoryCounts(username, "series")
        return allowedCategoryIds.sumOf { categoryId ->
            counts[categoryId] ?: databaseHelper.countSeriesItemsByCategory(username, categoryId)
        }
    }

    private fun getCategoryCountInternal(categoryId: String): Int {
        // Returns 0 until an asynchronous count arrives. loadCategoryCount then calls
        // notifyDataSetChanged, and the rebind reads the stored value.
        return when (categoryId) {
            "favorites" -> {
                updateSpecialCategoryCounts(refreshUi = false)
                categoryCounts["favorites"] ?: 0
            }
            "recent" -> {
                updateSpecialCategoryCounts(refreshUi = false)
                categoryCounts["recent"] ?: 0
            }
            else -> {
                if (!categoryCounts.containsKey(categoryId)) loadCategoryCount(categoryId)
                categoryCounts[categoryId] ?: 0
            }
        }
    }

    // ========== AÇÕES PÓS-CLIQUE ==========

    private fun openSeriesInfo(stream: SeriesStream) {
        // A click on a series opens the same info screen as startSeriesInfoActivity.
        startSeriesInfoActivity(stream)
    }

    private fun startSeriesInfoActivity(stream: SeriesStream) {
        val intent = Intent(this, SeriesInfoActivity::class.java)
        // The whole series is serialized to JSON under "extra_series_json" for SeriesInfoActivity.
        intent.putExtra("extra_series_json", Gson().toJson(stream))
        startActivity(intent)
    }

    private fun focusSeries(stream: SeriesStream) {
        // A first click selects the cell and shows the details at once, without the debounce. A
        // second click on the already selected cell opens the info screen. A series not in
        // filteredSeries gives index -1, the same value as NO_POSITION.
        val index = filteredSeries.indexOfFirst { it.seriesId == stream.seriesId }
        val currentPos = seriesAdapter.selectedPosition
        if (currentPos == index && currentPos != RecyclerView.NO_POSITION) {
            startSeriesInfoActivity(stream)
            return
        }
        seriesAdapter.setSelectedPosition(index)
        showSeriesDetails(stream)
    }

    private fun focusCategoryList() {
        // Posting waits until the pending layout has run. If no child exists yet, one retry
        // follows 50 ms later.
        recyclerCategory.post { focusCategoryAfterLayout(this) }
    }

    private fun focusCategoryAfterLayout(activity: SeriesActivity) {
        activity.recyclerCategory.requestFocus()
        activity.recyclerCategory.getChildAt(0)?.requestFocus()
            ?: activity.recyclerCategory.postDelayed({ focusFirstCategoryChild(activity) }, 50)
    }

    private fun focusFirstCategoryChild(activity: SeriesActivity) {
        activity.recyclerCategory.getChildAt(0)?.requestFocus()
    }

    private fun focusSeriesList() {
        // Same deferred focus as focusCategoryList, applied to the series grid.
        recyclerSeries.post { focusSeriesAfterLayout(this) }
    }

    private fun focusSeriesAfterLayout(activity: SeriesActivity) {
        activity.recyclerSeries.requestFocus()
        activity.recyclerSeries.getChildAt(0)?.requestFocus()
            ?: activity.recyclerSeries.postDelayed({ focusSeriesFirstChild(activity) }, 50)
    }

    private fun focusSeriesFirstChild(activity: SeriesActivity) {
        activity.recyclerSeries.requestFocus()
        activity.recyclerSeries.getChildAt(0)?.requestFocus()
    }

    // ========== META BUSCA E CACHE ADAPTER ==========

    private fun resetSeriesAdapter() {
        // Nothing to refresh before the adapter exists or while the list is empty.
        if (!::seriesAdapter.isInitialized || filteredSeries.isEmpty()) return
        seriesAdapter.invalidateCache()
        for (i in filteredSeries.indices) {
            seriesAdapter.onFavoriteChanged(i, false)
        }
    }

    private fun filterSeriesByQuery(query: String) {
        // Queries shorter than 2 characters clear the grid without touching the database.
        if (query.isEmpty() || query.length < 2) {
            filteredSeries = sortSeries(emptyList())
            seriesAdapter.setSeries(filteredSeries)
            loadedCount = 0
            totalCount = 0
            recyclerSeries.scrollToPosition(0)
            seriesAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            return
        }
        // Cancelling takes effect at suspension points, so a superseded search whose query has
        // already finished is dropped when it switches to Main.
        filterJob?.cancel()
        filterJob = launchGuarded("SeriesActivity", Dispatchers.IO) {
            try {
                isDataRequested = true
                databaseHelper.getLastSelectedAuth()?.let { auth ->
                    val results = databaseHelper.searchSeriesStreams(auth.username, query)
                    withContext(Dispatchers.Main) { showSearchResults(results) }
                } ?: withContext(Dispatchers.Main) { clearSearchResults() }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { clearSearchResults() }
            } finally {
                isDataRequested = false
            }
        }
    }

    private fun showSearchResults(results: List<SeriesStream>) {
        // Ignored once search has ended, so late results can't replace the category list.
        if (!isSearching) return
        // Search results get the same novelas filter and sort order as category lists. Both
        // counters equal the result size, so paging has nothing left to fetch.
        filteredSeries = filterSeriesForNovelas(results)
        filteredSeries = sortSeries(filteredSeries)
        seriesAdapter.setSeries(filteredSeries)
        loadedCount = filteredSeries.size
        totalCount = filteredSeries.size
        recyclerSeries.scrollToPosition(0)
        // NO_POSITION selects nothing, used when the filter leaves no series.
        if (filteredSeries.isNotEmpty()) {
            seriesAdapter.setSelectedPosition(0)
        } else {
            seriesAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
        }
    }

    private fun clearSearchResults() {
        // Does nothing after search has ended, for the same reason as showSearchResults.
        if (!isSearching) return
        filteredSeries = emptyList()
        loadedCount = 0
        totalCount = 0
        filteredSeries = sortSeries(filteredSeries)
        seriesAdapter.setSeries(filteredSeries)
        recyclerSeries.scrollToPosition(0)
        seriesAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
    }

    private fun enterSearchMode(openKeyboard: Boolean = false) {
        // Only the first entry saves the current category, and the check keeps "search" from ever
        // being saved. Later calls only reopen focus when openKeyboard is true.
        if (!isSearching) {
            isSearching = true
            if (selectedCategoryId != "search") {
                pendingCategoryId = selectedCategoryId
            }
            selectedCategoryId = "search"
            loadedCount = 0
            totalCount = 0
        }
        if (openKeyboard) {
            edtSearchSeries.requestFocus()
        }
    }

    private fun exitSearchMode(clearText: Boolean, selectDefault: Boolean) {
        if (!isSearching) return
        // isSearching is cleared before the text, so the TextWatcher's empty-text callback and any
        // late results are ignored. With selectDefault the saved category is restored. Otherwise
        // it is forgotten, because the caller picks a category.
        isSearching = false
        if (clearText) edtSearchSeries.text?.clear()
        if (selectDefault) {
            selectDefaultCategory()
        } else {
            pendingCategoryId = null
        }
        updateSearchBackground(edtSearchSeries.isFocused)
        animateGuideline(false)
    }

    private fun selectDefaultCategory() {
        // The saved id is cleared before selectCategory runs. If that id isn't found, the first
        // non-built-in category is used instead.
        val targetCategoryId = pendingCategoryId
        pendingCategoryId = null
        val category = categories.find { it.categoryId == targetCategoryId }
            ?: categories.find { it.categoryId !in listOf("all", "favorites", "recent") }
            ?: categories.firstOrNull()
        category?.let { selectCategory(it) }
    }

    private fun preloadCategoryCounts(updateAll: Boolean = false) {
        // Fetches all cached counts with one query and queries only the ids missing from it.
        // updateAll overwrites existing counts. The plain total fills "all" only when no count is
        // stored for it.
        if (!::databaseHelper.isInitialized) return
        if (categories.isEmpty()) return
        launchGuarded("SeriesActivity", Dispatchers.IO) {
            try {
                val auth = databaseHelper.getLastSelectedAuth() ?: return@launchGuarded
                val dbCounts = databaseHelper.getCategoryCounts(auth.username, "series")
                val updates = mutableMapOf<String, Int>()
                for (category in categories) {
                    when (category.categoryId) {
                        "favorites", "recent" -> continue
                        "all" -> {
                            if (!updateAll && categoryCounts.containsKey("all")) continue
                            val allCount = dbCounts["all"] ?: databaseHelper.countSeriesItems(auth.username)
                            updates["all"] = allCount
                        }
                        else -> {
                            if (!updateAll && categoryCounts.containsKey(category.categoryId)) continue
                            val count = dbCounts[category.categoryId]
                                ?: databaseHelper.countSeriesItemsByCategory(auth.username, category.categoryId)
                            updates[category.categoryId] = count
                        }
                    }
                }

                val total = dbCounts["all"] ?: databaseHelper.countSeriesItems(auth.username)

                withContext(Dispatchers.Main) {
                    categoryCounts.putAll(updates)
                    if (!categoryCounts.containsKey("all")) categoryCounts["all"] = total
                    categoryAdapter.notifyDataSetChanged()
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun buildSpecialCategories(): List<Category> {
        // Built-in entries carry a count of 0, and the displayed counts come from categoryCounts.
        val allTitle = if (isNovelasFilter) "Todas as novelas" else "Todos"
        return listOf(
            Category("all", allTitle, 0),
            Category("favorites", "Favoritos", 0),
            Category("recent", "Recentes", 0)
        )
    }

    private fun filterVisibleCategories(categories: List<Category>): List<Category> {
        val hidden = listOf("all", "favorites", "recent")
        // Stored entries that use the reserved ids are removed, so each built-in entry appears
        // once, at the front. Example: stored [all, 5 Drama, 7 Novelas], with 7 matching a
        // keyword, gives [all, favorites, recent, 7].
        val cleaned = categories.filter { it.categoryId !in hidden }
        val filtered = filterNovelasCategories(cleaned)
        // In novelas mode filterNovelasCategories has just rebuilt allowedCategoryIds. In plain
        // mode the set is cleared here.
        if (!isNovelasFilter) {
            allowedCategoryIds = emptySet()
        }
        return buildSpecialCategories() + filtered
    }

}
