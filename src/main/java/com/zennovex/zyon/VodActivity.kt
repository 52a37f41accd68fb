/*
 * Runs the movies screen for the last selected login. It reads the stored vod category list, puts
 * adult categories into a hidden set, and reads the chosen category's movies from the local
 * database in pages on IO coroutines. Results go back to the main thread for sorting and display.
 * The shared state on the activity (counts, loaded pages, selected category, loading flags) is
 * written back inside main-thread blocks after each IO step, and checks against selectedCategory
 * and loadedCount drop results for a category the user has left. Selecting a movie schedules a
 * delayed details refresh from get_vod_info, cached per stream id, and recents live as capped JSON
 * in per-user preferences.
 */
package com.zennovex.zyon

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.zennovex.zyon.adapters.VodAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.VodInfoResponse
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.network.PlayerApiClient
import com.zennovex.zyon.security.NativeFilters
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.FavoriteManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.SettingsPreferences
import com.zennovex.zyon.utils.VodDialogHelper
import com.zennovex.zyon.utils.VodProgressManager
import com.zennovex.zyon.utils.launchGuarded
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Movies screen: categories on the left (search, all, favourites, recents, then the stored vod
 * categories with their counts), a paged grid of the selected category read from the local
 * database, a details panel for the selected movie, and the options dialog that plays it.
 */
class VodActivity : AppCompatActivity() {
    /**
     * Newest first: the keys are compared b against a. For example, 2021 vs 2019 gives
     * compareValues(2019, 2021) < 0, so 2021 comes first. compareValues puts null below any year,
     * so the swap sends movies without a parsable year to the end.
     */
    private class YearDescendingComparator : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            return compareValues(getYearSortKey(b), getYearSortKey(a))
        }
    }

    /**
     * Ascending by lowercase title. A movie whose title and name are both null has a null key and
     * sorts before all others.
     */
    private class TitleComparator : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            return compareValues(getTitleSortKey(a), getTitleSortKey(b))
        }
    }

    /**
     * Breaks ties of the wrapped comparator by ascending stream id, so equal titles still get a
     * fixed order.
     */
    private class ThenByStreamIdComparator(private val previous: Comparator<VodStream>) : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            val result = previous.compare(a, b)
            if (result != 0) {
                return result
            } else {
                return compareValues(getStreamIdSortKey(a), getStreamIdSortKey(b))
            }
        }
    }

    /**
     * Breaks ties of the wrapped comparator (equal years) by lowercase title.
     */
    private class ThenByTitleComparator(private val previous: Comparator<VodStream>) : Comparator<VodStream> {
        override fun compare(a: VodStream, b: VodStream): Int {
            val result = previous.compare(a, b)
            if (result != 0) {
                return result
            } else {
                return compareValues(getTitleSortKey(a), getTitleSortKey(b))
            }
        }
    }

    /**
     * Runs on the main thread after a single-category count finishes. Once the count is stored,
     * getCategoryCount returns it directly. The notify makes the adapter ask for it again.
     */
    suspend fun storeCategoryCount(activity: VodActivity, key: String, count: Int) {
        activity.categoryCounts[key] = count
        // Once the count is stored, the in-flight entry for the same key is dropped.
        activity.loadingCategoryIds.remove(key)
        activity.categoryAdapter.notifyDataSetChanged()
    }

    /**
     * Error path of the count coroutine. Removing the id lets a later getCategoryCount call start
     * the count again. Returns whether the id was still marked.
     */
    suspend fun clearCategoryCountLoading(activity: VodActivity, key: String): Boolean {
        return activity.loadingCategoryIds.remove(key)
    }

    /**
     * Empties the grid and zeroes the search counter. showDefaultList runs it before reselecting
     * the category that was open before the search.
     */
    suspend fun resetSearchResults(activity: VodActivity) {
        // The result of sortMovies replaces the list before it reaches the adapter.
        activity.filteredMovies = activity.sortMovies(emptyList())
        activity.vodAdapter.updateVods(activity.filteredMovies)
        activity.loadedCount = 0
        activity.totalCount = 0
        activity.categoryCounts["search"] = 0
        activity.categoryAdapter.notifyDataSetChanged()
    }

    /**
     * Search results are complete, so loadedCount and totalCount both equal the result size and
     * loadMoreMovies never pages them. The first result is selected when there is one.
     */
    suspend fun showSearchResults(activity: VodActivity, base: List<VodStream>) {
        activity.filteredMovies = activity.sortMovies(base)
        activity.vodAdapter.updateVods(activity.filteredMovies)
        activity.loadedCount = activity.filteredMovies.size
        activity.totalCount = activity.filteredMovies.size
        activity.categoryCounts["search"] = activity.filteredMovies.size
        activity.categoryAdapter.notifyDataSetChanged()
        activity.recyclerVod.scrollToPosition(0)
        if (!activity.filteredMovies.isEmpty()) {
            activity.vodAdapter.setSelectedPosition(0)
        } else {
            activity.vodAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
        }
    }

    /**
     * Used when a search finds nothing: empty grid, zero counts and a zero search counter.
     */
    suspend fun clearSearchResults(activity: VodActivity) {
        activity.filteredMovies = activity.sortMovies(emptyList())
        activity.vodAdapter.updateVods(activity.filteredMovies)
        activity.loadedCount = 0
        activity.totalCount = 0
        activity.categoryCounts["search"] = 0
        activity.categoryAdapter.notifyDataSetChanged()
    }

    suspend fun resetDataCache(activity: VodActivity) {
        activity.clearDataCache()
    }

    suspend fun clearLoadingState(activity: VodActivity) {
        activity.loadingState = false
    }

    /**
     * Puts one category's movies on screen and clears loadingState on both success and failure. It
     * returns Log.d's result, or Unit after an exception; displayMovies ignores the value.
     * itemCacheSize keeps the size of the unsorted input list.
     */
    suspend fun showCategoryMovies(category: Category, list: List<VodStream>, activity: VodActivity): Any {
        try {
            activity.filteredMovies = activity.sortMovies(list)
            activity.vodAdapter.updateVods(activity.filteredMovies)
            activity.recyclerVod.scrollToPosition(0)
            activity.vodAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            activity.itemCacheSize = list.size
            // "favorites" and "recent" store no count and only call markCategoryLoaded(false).
            // Every other id stores totalCount as it stands, not list.size.
            when (category.categoryId) {
                "all" -> {
                    activity.categoryCounts["all"] = activity.totalCount
                }
                "favorites", "recent" -> {
                    activity.markCategoryLoaded(false)
                }
                else -> {
                    activity.categoryCounts[category.categoryId] = activity.totalCount
                }
            }
            // The first movie's details load at once, bypassing the delay that scheduleDetails
            // applies to later selections.
            val selectedVod = activity.filteredMovies.firstOrNull()
            if (selectedVod != null) {
                activity.vodAdapter.setSelectedPosition(0)
                activity.loadPendingStreamImmediate(selectedVod)
            } else {
                activity.vodAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            }
            // While loadingState is true, loadMoreMovies does nothing, so paging can start only
            // after this.
            activity.loadingState = false
            return Log.d("VodActivity", "Categoria selecionada: ${category.categoryName}, ${activity.filteredMovies.size} filmes")
        } catch (e: Exception) {
            activity.loadingState = false
            return Unit
        }
    }

    private lateinit var recyclerCategory: RecyclerView
    internal lateinit var recyclerVod: RecyclerView
    internal lateinit var edtSearchVod: EditText
    private lateinit var progressLoading: ProgressBar
    private lateinit var layoutDetails: View
    private lateinit var imgBackdrop: ImageView
    private lateinit var txtName: TextView
    private lateinit var txtGenre: TextView
    private lateinit var txtYear: TextView
    private lateinit var txtRating: TextView
    private lateinit var txtDescription: TextView

    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var favoriteManager: FavoriteManager
    internal lateinit var categoryAdapter: CategoryAdapter
    internal lateinit var vodAdapter: VodAdapter

    // Category id -> number of movies ("all", "search", "favorites" and "recent" included).
    internal val categoryCounts = mutableMapOf<String, Int>()
    // Category ids whose count is being read.
    private val loadingCategoryIds = mutableSetOf<String>()
    /**
     * onResume uses emptiness here to choose between refreshing the screen and a full reload.
     */
    private var fullCategoriesList = emptyList<Category>()
    private var allMovies = emptyList<VodStream>()
    // Categories the adult filter hides from "all", search and the other lists.
    private var hiddenCategoryIds = emptySet<String>()

    // The movies shown (sorted), and the pages loaded so far in database order.
    internal var filteredMovies = emptyList<VodStream>()
    internal var loadedVods = emptyList<VodStream>()
    /**
     * Database rows read so far for the current category, hidden ones included. It is also the
     * offset of the next page.
     */
    private var loadedCount = 0
    /**
     * Movie total of the current category. Paging stops once loadedCount reaches it.
     */
    private var totalCount = 0
    private var itemCacheSize = 0
    /**
     * True while a category load runs. It blocks paging.
     */
    private var loadingState = false
    /**
     * Set while the category list loads, so onResume does not start a second load.
     */
    private var isLoadingList = false
    /**
     * Ensures only one page request is in flight.
     */
    private var isLoadingMore = false
    private var hasMorePages = true

    private var selectedCategory: Category? = null
    /**
     * The category to return to when search ends. It is set by enterSearchMode.
     */
    private var previousCategory: Category? = null
    /**
     * Cancelled when another category is chosen or search starts.
     */
    private var categoryJob: Job? = null
    internal var searchJob: Job? = null
    internal var isSearchLoading = false

    /**
     * get_vod_info answers by stream id. loadData clears it through resetDataCache.
     */
    private val infoCache = mutableMapOf<Long, VodInfoResponse>()
    /**
     * Stream whose details are bound. A late info answer for another stream is cached but not
     * applied.
     */
    private var detailsStreamId: Long? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The delayed details task, so a newer selection or onDestroy can remove it.
     */
    private var pendingDetails: Runnable? = null

    /**
     * Views must be bound before the adapters are set up. databaseHelper and favoriteManager must
     * exist first because VodAdapter takes favoriteManager and its callbacks read the database.
     * Legacy migration is started before the category load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignalTelemetryGuard.verify(this)
        FullscreenHelper.applyFullscreen(window)
        setContentView(R.layout.activity_vod)
        BackgroundManager.setActivityBackground(this)
        bindViews()

        databaseHelper = DatabaseHelper.getInstance(this)
        favoriteManager = FavoriteManager.getInstance(this)
        setupAdapters()
        edtSearchVod.addTextChangedListener(SearchTextWatcher(this, mainHandler))
        edtSearchVod.setOnFocusChangeListener { _, hasFocus -> setSearchFocused(hasFocus) }

        migrateLegacyData()
        loadData()
    }

    /**
     * A filled category list means the screen only needs redrawing with fresh favourite and recent
     * counts. An empty one, with no load running, triggers a full reload.
     */
    override fun onResume() {
        super.onResume()
        // Progress and favourites may have changed in the player or the options dialog.
        if (fullCategoriesList.isNotEmpty()) {
            vodAdapter.invalidateAllCaches()
            vodAdapter.notifyDataSetChanged()
            updateSpecialCounts()
        } else if (!isLoadingList) {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending details task so it does not touch views after destruction.
        pendingDetails?.let(mainHandler::removeCallbacks)
    }

    private fun bindViews() {
        recyclerCategory = findViewById(R.id.recycler_vod_categories)
        recyclerVod = findViewById(R.id.recycler_vod)
        edtSearchVod = findViewById(R.id.edt_search_vod)
        progressLoading = findViewById(R.id.progress_vod_loading)
        layoutDetails = findViewById(R.id.layout_vod_details)
        imgBackdrop = findViewById(R.id.img_vod_backdrop)
        txtName = findViewById(R.id.txt_vod_name)
        txtGenre = findViewById(R.id.txt_vod_genre)
        txtYear = findViewById(R.id.txt_vod_year)
        txtRating = findViewById(R.id.txt_vod_rating)
        txtDescription = findViewById(R.id.txt_vod_description)
    }

    private fun setupAdapters() {
        // The count callback may start a one-off background count for a category (see
        // getCategoryCount).
        categoryAdapter = CategoryAdapter({ category -> selectCategory(category) }, { id -> getCategoryCount(id) })
        recyclerCategory.layoutManager = LinearLayoutManager(this)
        recyclerCategory.adapter = categoryAdapter

        vodAdapter = VodAdapter(
            onVodClick = { vod -> pendingVodDialogOpen(vod) },
            onVodLongClick = { vod -> toggleFavorite(vod) },
            onVodSelected = { vod -> scheduleDetails(vod) },
            usernameProvider = { currentUsername() },
            onVodEnter = { vod -> pendingVodDialogOpen(vod) },
            onLoadMore = { loadMoreMovies() },
            favoriteManager = favoriteManager,
            progressManager = VodProgressManager.getInstance(this)
        )
        // GRID_COLUMNS is 5 columns, and the span lookup decides how many of them each item takes.
        recyclerVod.layoutManager = GridLayoutManager(this, GRID_COLUMNS).apply { spanSizeLookup = VodSpanSizeLookup() }
        recyclerVod.adapter = vodAdapter
        recyclerVod.itemAnimator = null
    }

    /**
     * An empty string stands for "no user" when there is no stored login or the read throws.
     */
    private fun currentUsername(): String = try { databaseHelper.getLastSelectedAuth()?.username ?: "" } catch (e: Exception) { "" }

    // ========== CATEGORIES ==========

    private fun loadData() {
        // Stays true until the category list is handled, which keeps onResume from reloading in
        // between.
        isLoadingList = true
        // Runs on the main dispatcher and clears infoCache before new data arrives.
        launchGuarded(TAG) { resetDataCache(this@VodActivity) }
        // The third argument is the error handler: a failure on IO hides the list loading on the
        // main thread.
        launchGuarded(TAG, Dispatchers.IO, { launchGuarded(TAG) { HideListLoading(this@VodActivity)() } }) {
            val auth = databaseHelper.getLastSelectedAuth()
            if (auth == null) {
                withContext(Dispatchers.Main) { HideListLoading(this@VodActivity)() }
                return@launchGuarded
            }
            val json = databaseHelper.getCategoriesJson(auth.username, "vod")
            // A missing JSON string gives an empty category list.
            val categories: List<Category> = json?.let { Gson().fromJson(it, object : TypeToken<List<Category>>() {}.type) } ?: emptyList()
            // The hidden set is built on IO but assigned on main, before CategoriesLoadedTask
            // runs.
            val hidden = categories.filter { NativeFilters.isAdultCategory(it.categoryName) }.map { it.categoryId }.toSet()
            withContext(Dispatchers.Main) {
                hiddenCategoryIds = hidden
                CategoriesLoadedTask(this@VodActivity, categories)()
            }
        }
    }

    /**
     * With animate set, the list fades from transparent to opaque over 300 ms.
     */
    internal fun showCategories(animate: Boolean) {
        recyclerCategory.visibility = View.VISIBLE
        if (animate) {
            recyclerCategory.alpha = 0f
            recyclerCategory.animate().alpha(1f).setDuration(300).start()
        }
    }

    /**
     * Returns the stored count, or 0 while a count is pending. When the count arrives,
     * storeCategoryCount notifies the adapter, which asks again and gets the real value. Because
     * add returns false for an id already in loadingCategoryIds, each regular category is queried
     * at most once at a time. Special ids are never counted here; their counts come from
     * preloadCategoryCounts, updateSpecialCounts or the display code.
     */
    private fun getCategoryCount(categoryId: String): Int {
        categoryCounts[categoryId]?.let { return it }
        // Regular categories not in the bulk counts are counted one by one, once each.
        if (categoryId !in SPECIAL_IDS && loadingCategoryIds.add(categoryId)) {
            launchGuarded(TAG, Dispatchers.IO, { launchGuarded(TAG) { clearCategoryCountLoading(this@VodActivity, categoryId) } }) {
                val count = countCategoryItems(this@VodActivity, currentUsername(), categoryId)
                withContext(Dispatchers.Main) { storeCategoryCount(this@VodActivity, categoryId, count) }
            }
        }
        return 0
    }

    /**
     * Re-reads the favourites and recents on IO and writes both counts on main.
     */
    private fun updateSpecialCounts() {
        launchGuarded(TAG, Dispatchers.IO) {
            val favorites = loadFavoriteMovies(this@VodActivity).size
            val recent = loadRecentMovies(this@VodActivity).size
            withContext(Dispatchers.Main) {
                categoryCounts["favorites"] = favorites
                categoryCounts["recent"] = recent
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun selectCategory(category: Category) {
        // "search" switches the screen into search mode and loads nothing.
        if (category.categoryId == "search") {
            enterSearchMode()
            edtSearchVod.requestFocus()
            return
        }
        selectedCategory = category
        categoryAdapter.setSelectedCategory(category.categoryId)
        // The old job is cancelled and the paging flags reset, so a page request for the old
        // category cannot extend the new one.
        categoryJob?.cancel()
        loadingState = true
        isLoadingMore = false
        hasMorePages = true
        categoryJob = launchGuarded(TAG, Dispatchers.IO) { CategoryMoviesLoader(category, this@VodActivity)() }
    }

    private fun setLoadingVisible(visible: Boolean) {
        progressLoading.visibility = if (visible) View.VISIBLE else View.GONE
        // The grid is dimmed to 40% while loading instead of being hidden.
        recyclerVod.alpha = if (visible) 0.4f else 1f
    }

    private fun markCategoryLoaded(morePages: Boolean) {
        hasMorePages = morePages
    }

    // Sort applied before the grid: "all" by year (newest first) then title; other lists by the
    // movie order setting (alphabetical by title, or the catalogue's own order).
    internal fun sortMovies(list: List<VodStream>): List<VodStream> {
        // "all" ignores the order setting and always sorts by year, then title.
        if (selectedCategory?.categoryId == "all") return list.sortedWith(ThenByTitleComparator(YearDescendingComparator()))
        return when (SettingsPreferences.getMovieOrder(this)) {
            SettingsPreferences.SortOrder.ALPHABETICAL -> list.sortedWith(ThenByStreamIdComparator(TitleComparator()))
            // The catalogue's own order: the list is returned as given.
            SettingsPreferences.SortOrder.DEFAULT -> list
        }
    }

    private fun clearDataCache() {
        infoCache.clear()
    }

    // ========== PAGING ==========

    private fun loadMoreMovies() {
        // Appends the next page of the selected category. Nothing happens while a page or category
        // is loading, when no more pages are expected, when all rows are read, or for lists that
        // are loaded whole.
        val category = selectedCategory ?: return
        if (isLoadingMore || loadingState || !hasMorePages || loadedCount >= totalCount || category.categoryId in WHOLE_LISTS) return
        setLoadingMore(true)
        // The offset is captured now so the result can be checked against loadedCount later.
        val offset = loadedCount
        launchGuarded(TAG, Dispatchers.IO, { runOnUiThread { loadMoreLoadingReset() } }) {
            val username = databaseHelper.getLastSelectedAuth()?.username
            val page = when {
                username == null -> emptyList()
                category.categoryId == "all" -> databaseHelper.getVodStreams(username, getPageSizeValue(this@VodActivity), offset)
                else -> databaseHelper.loadVodStreams(username, category.categoryId, PAGE_SIZE, offset)
            }
            // A hidden category the user opened shows everything. Otherwise hidden-category
            // streams are removed from the page.
            val visible = if (isHiddenCategory(this@VodActivity, category)) page else page.filter { !isHiddenStream(this@VodActivity, it) }
            withContext(Dispatchers.Main) {
                when {
                    page.isEmpty() -> loadMoreLoadingReset()
                    // The user moved to another category meanwhile.
                    selectedCategory != category || loadedCount != offset -> loadMoreLoadingReset()
                    else -> {
                        // loadedCount grows by the raw page size, not the visible size, to stay
                        // aligned with database rows. For example, a page of 100 with 3 hidden
                        // movies adds 100 to loadedCount but at most 97 movies to the list.
                        loadedCount += page.size
                        // Movies already loaded, by stream id, are not appended twice.
                        val known = loadedVods.mapTo(HashSet()) { it.streamId }
                        val added = visible.filter { it.streamId !in known }
                        loadedVods = loadedVods + added
                        loadMoreUiUpdate(added.size)
                    }
                }
            }
        }
    }

    internal fun setLoadingMore(loading: Boolean) {
        isLoadingMore = loading
    }

    // ========== SEARCH ==========

    internal fun enterSearchMode() {
        // previousCategory is only replaced when not already searching, so consecutive searches
        // still return to the category opened before the first one.
        if (selectedCategory?.categoryId != "search") previousCategory = selectedCategory
        categoryJob?.cancel()
        loadingState = false
        setLoadingVisible(false)
        selectedCategory = SEARCH_CATEGORY
        categoryAdapter.setSelectedCategory("search")
    }

    internal fun exitSearchMode() {
        searchJob?.cancel()
        isSearchLoading = false
        // Clears the search selection only; showDefaultList picks the category to show next.
        if (selectedCategory?.categoryId == "search") selectedCategory = null
    }

    internal fun showDefaultList(showLoader: Boolean, animate: Boolean) {
        exitSearchMode()
        showCategories(animate)
        if (showLoader) showLoading(this)
        // Falls back to the "all" entry when nothing was open before the search. If neither
        // exists, no category is selected.
        val category = previousCategory ?: fullCategoriesList.firstOrNull { it.categoryId == "all" }
        // The results are reset on the main dispatcher before the category is reselected.
        launchGuarded(TAG) {
            resetSearchResults(this@VodActivity)
            category?.let { selectCategory(it) }
        }
    }

    internal fun setSearchFocused(focused: Boolean) {
        edtSearchVod.setTextColor(getColor(if (focused) R.color.accent else R.color.text_primary))
    }

    internal fun performSearch(query: String) {
        enterSearchMode()
        isSearchLoading = true
        // isSearchLoading is cleared both when results arrive and, through the error handler, when
        // the search fails.
        searchJob = launchGuarded(TAG, Dispatchers.IO, { runOnUiThread { isSearchLoading = false } }) {
            val username = databaseHelper.getLastSelectedAuth()?.username
            val results = if (username == null) emptyList() else databaseHelper.searchVodStreams(username, query, -1)
                .filter { !isHiddenStream(this@VodActivity, it) }
            withContext(Dispatchers.Main) {
                loadedVods = results
                if (results.isEmpty()) clearSearchResults(this@VodActivity) else showSearchResults(this@VodActivity, results)
                isSearchLoading = false
            }
        }
    }

    // ========== DETAILS ==========

    private fun scheduleDetails(stream: VodStream) {
        pendingDetails?.let(mainHandler::removeCallbacks)
        val task = Runnable {
            detailsImmediateRefresh(stream)
            fetchVodInfo(stream)
        }
        pendingDetails = task
        mainHandler.postDelayed(task, DETAILS_DELAY_MS)
    }

    /**
     * Same as scheduleDetails but without the delay; any pending delayed task is removed first.
     */
    private fun loadPendingStreamImmediate(stream: VodStream) {
        pendingDetails?.let(mainHandler::removeCallbacks)
        detailsImmediateRefresh(stream)
        fetchVodInfo(stream)
    }

    /**
     * Shows what the stream itself carries and clears the description until info arrives. A blank
     * or "0" year falls back to the first four characters of releaseDate, so "2019-05-03" gives
     * "2019". A rating of 8.0 shows as a star and "8.0", with the decimal separator of the default
     * locale.
     */
    internal fun bindMovieDetails(stream: VodStream) {
        detailsStreamId = stream.streamId
        txtName.text = stream.title?.takeIf { it.isNotBlank() } ?: stream.name
        txtGenre.text = stream.genre.orEmpty()
        txtYear.text = stream.year?.takeIf { it.isNotBlank() && it != "0" } ?: stream.releaseDate?.take(4).orEmpty()
        txtRating.text = stream.rating?.takeIf { it > 0 }?.let { "\u2605 ${String.format("%.1f", it)}" }.orEmpty()
        txtDescription.text = ""
        loadBackdropFetch(stream.streamIcon)
    }

    /**
     * A response without info changes nothing. Genre and plot from the server replace the stream's
     * values; the rating is only filled when the stream had none. The first backdrop path replaces
     * the stream icon.
     */
    internal fun applyVodDetails(stream: VodStream, response: VodInfoResponse) {
        val info = response.info ?: return
        info.genre?.takeIf { it.isNotBlank() }?.let { txtGenre.text = it }
        info.plot?.let { txtDescription.text = it }
        if (txtRating.text.isEmpty()) info.rating?.takeIf { it > 0 }?.let { txtRating.text = "\u2605 ${String.format("%.1f", it)}" }
        info.backdropPath?.firstOrNull()?.let { loadBackdropFetch(it) }
    }

    /**
     * A cached answer is applied at once without a request. A failed request (null) leaves the
     * details as bound.
     */
    private fun fetchVodInfo(stream: VodStream) {
        infoCache[stream.streamId]?.let { detailsImmediateApply(stream, it); return }
        launchGuarded(TAG, Dispatchers.IO) {
            val info = requestVodInfo(stream) ?: return@launchGuarded
            withContext(Dispatchers.Main) {
                infoCache[stream.streamId] = info
                if (detailsStreamId == stream.streamId) detailsImmediateApply(stream, info)
            }
        }
    }

    // get_vod_info of the selected login's server; null when it cannot be had.
    private suspend fun requestVodInfo(stream: VodStream): VodInfoResponse? {
        val auth = databaseHelper.getLastSelectedAuth() ?: return null
        val base = if (auth.serverUrl.endsWith("/")) auth.serverUrl else "${auth.serverUrl}/"
        val url = "${base}player_api.php?username=${URLEncoder.encode(auth.username, "UTF-8")}" +
            "&password=${URLEncoder.encode(auth.password, "UTF-8")}&action=get_vod_info&vod_id=${stream.streamId}"
        val body = PlayerApiClient.fetchBody("get_vod_info", url, PlayerApiClient.ClientKind.CONTENT, true) ?: return null
        return try { Gson().fromJson(body, VodInfoResponse::class.java) } catch (e: Exception) { null }
    }

    internal fun loadBackdrop(url: String?) {
        // No image work is done once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return
        if (url.isNullOrBlank()) {
            imgBackdrop.setImageDrawable(null)
            loadBackdropRefreshUi()
            return
        }
        Glide.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imgBackdrop.setImageDrawable(resource)
                    loadBackdropRefreshUi()
                }
                // Nothing is done on clear, so the last drawable stays set.
                override fun onLoadCleared(placeholder: Drawable?) {}
                // A failed image still shows the texts.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    imgBackdrop.setImageDrawable(null)
                    loadBackdropRefreshUi()
                }
            })
    }

    internal fun animateBackdropIn() {
        // The backdrop rises only to 60% opacity, over 400 ms.
        imgBackdrop.animate().alpha(0.6f).setDuration(400).start()
    }

    internal fun animateDetailsIn() {
        layoutDetails.animate().alpha(1f).setDuration(400).start()
    }

    internal fun animateDetailsOut() {
        imgBackdrop.animate().alpha(0f).setDuration(200).start()
        layoutDetails.animate().alpha(0f).setDuration(200).start()
    }

    // ========== FAVOURITES / RECENTS / OPTIONS ==========

    internal fun showVodOptions(stream: VodStream) {
        VodDialogHelper.showVodDialog(this, stream, currentUsername())
    }

    private fun toggleFavorite(stream: VodStream) {
        val username = currentUsername()
        // Without a user, nothing is toggled.
        if (username.isEmpty()) return
        val favorite = favoriteManager.toggleFavoriteOf(stream, username)
        // The index is looked up in the sorted list on screen so only that tile is updated.
        vodAdapter.updateFavoriteAt(filteredMovies.indexOf(stream), favorite)
        updateSpecialCounts()
    }

    // Favourites and recents that older versions kept as id lists per user key move into the
    // current stores once; the legacy keys are removed after.
    private fun migrateLegacyData() {
        val userKey = CacheManager.getCurrentUserKey(this) ?: return
        val favoritePrefs = getSharedPreferences("favorites", MODE_PRIVATE)
        val recentPrefs = getSharedPreferences("recent_movies", MODE_PRIVATE)
        val favoriteKey = "favorite_movies_$userKey"
        val recentKey = "recent_movie_ids_$userKey"
        if (!favoritePrefs.contains(favoriteKey) && !recentPrefs.contains(recentKey)) return
        launchGuarded(TAG, Dispatchers.IO) {
            val username = databaseHelper.getLastSelectedAuth()?.username ?: return@launchGuarded
            // Lazy, so the full catalogue is read once at most and shared by both migrations. Ids
            // with no matching stream are dropped.
            val catalogue by lazy { databaseHelper.getVodStreams(username, -1, 0).associateBy { it.streamId.toString() } }
            legacyIds(favoritePrefs, favoriteKey)?.let { ids ->
                favoriteManager.importLegacyFavorites(username, ids.mapNotNull { catalogue[it] })
                // The legacy key is removed after import, so the migration runs once per key. An
                // unparsable value still counts as migrated.
                favoritePrefs.edit().remove(favoriteKey).apply()
                withContext(Dispatchers.Main) { legacyFavoritesMigrationDone() }
            }
            legacyIds(recentPrefs, recentKey)?.let { ids ->
                writeRecent(this@VodActivity, readRecent(this@VodActivity) + ids.mapNotNull { catalogue[it] })
                recentPrefs.edit().remove(recentKey).apply()
                withContext(Dispatchers.Main) { legacyRecentsMigrationDone() }
            }
        }
    }

    // Both migrations report here when they finish; the favourites and recents counts are re-read.
    internal fun setLegacyMigrationRunning(running: Boolean) {
        // Only the finished state (false) triggers a recount.
        if (!running) updateSpecialCounts()
    }

    /**
     * A string set maps to its strings. A string is parsed as a JSON array, and bad JSON gives an
     * empty list. An absent key or any other type gives null, which skips that migration.
     */
    private fun legacyIds(prefs: SharedPreferences, key: String): List<String>? = when (val value = prefs.all[key]) {
        is Set<*> -> value.map { it.toString() }
        is String -> try { Gson().fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: emptyList() } catch (e: Exception) { emptyList() }
        else -> null
    }

    companion object {
        private const val TAG = "VodActivity"
        /**
         * Rows per page for both "all" and single categories.
         */
        private const val PAGE_SIZE = 100
        private const val GRID_COLUMNS = 5
        /**
         * How long a selection must stay before its details load.
         */
        private const val DETAILS_DELAY_MS = 500L
        /**
         * Cap of the stored recents list.
         */
        private const val MAX_RECENTS = 10
        private const val RECENT_KEY = "recent_movies_ordered"
        /**
         * Ids that are never counted by getCategoryCount and that buildHomeCategories refuses from
         * the stored list.
         */
        private val SPECIAL_IDS = setOf("search", "all", "favorites", "recent")
        // Lists loaded whole at once: no further pages.
        private val WHOLE_LISTS = setOf("search", "favorites", "recent")
        /**
         * Selected during search mode; it is compared by id elsewhere.
         */
        private val SEARCH_CATEGORY = Category("search", "Pesquisar", 0)

        // Sort keys of the comparators: year, title, stream id.
        private fun getYearSortKey(stream: VodStream): Int? = (stream.year?.takeIf { it.isNotBlank() } ?: stream.releaseDate)?.take(4)?.toIntOrNull()
        /**
         * Title falls back to name when blank; lowercasing makes the order ignore case.
         */
        private fun getTitleSortKey(stream: VodStream): String? = (stream.title?.takeIf { it.isNotBlank() } ?: stream.name)?.lowercase()
        private fun getStreamIdSortKey(stream: VodStream): Long = stream.streamId

        /**
         * The four fixed entries always come first. Stored categories that reuse one of their ids
         * are left out so no id appears twice.
         */
        fun buildHomeCategories(activity: VodActivity, categories: List<Category>): List<Category> =
            listOf(SEARCH_CATEGORY, Category("all", "Todos", 0), Category("favorites", "Favoritos", 0), Category("recent", "Recentes", 0)) +
                categories.filter { it.categoryId !in SPECIAL_IDS }

        fun setFullCategoriesList(activity: VodActivity, categories: List<Category>) { activity.fullCategoriesList = categories }
        fun getFullCategoriesList(activity: VodActivity): List<Category> = activity.fullCategoriesList
        fun setAllMovies(activity: VodActivity, movies: List<VodStream>) { activity.allMovies = movies }
        fun getCategoryAdapter(activity: VodActivity): CategoryAdapter = activity.categoryAdapter
        fun setIsLoadingList(activity: VodActivity, loading: Boolean) { activity.isLoadingList = loading }
        fun getDatabaseHelper(activity: VodActivity): DatabaseHelper = activity.databaseHelper
        fun getCategoryCounts(activity: VodActivity): MutableMap<String, Int> = activity.categoryCounts
        /**
         * The page size used for "all"; it is the same PAGE_SIZE as for single categories.
         */
        fun getPageSizeValue(activity: VodActivity): Int = PAGE_SIZE
        fun setTotalCount(activity: VodActivity, count: Int) { activity.totalCount = count }
        fun getTotalCount(activity: VodActivity): Int = activity.totalCount
        fun setLoadedCount(activity: VodActivity, count: Int) { activity.loadedCount = count }

        // The bulk counts stored by the last catalogue sync, "all" included.
        fun preloadCategoryCounts(activity: VodActivity) {
            // The "all" count is passed on separately, as 0 when the sync stored none. The
            // favourite and recent counts are refreshed after.
            activity.launchGuarded(TAG, Dispatchers.IO) {
                val username = activity.databaseHelper.getLastSelectedAuth()?.username ?: return@launchGuarded
                val counts = activity.databaseHelper.getCategoryCounts(username, "vod")
                withContext(Dispatchers.Main) {
                    activity.applyCategoryCounts(counts, counts["all"] ?: 0)
                    activity.updateSpecialCounts()
                }
            }
        }

        fun selectCategory(activity: VodActivity, category: Category) = activity.selectCategory(category)

        fun showLoading(activity: VodActivity) = activity.setLoadingVisible(true)

        /**
         * Hides the spinner and clears loadingState, which unblocks paging.
         */
        suspend fun hideLoading(activity: VodActivity) {
            activity.setLoadingVisible(false)
            activity.clearLoadingState(activity)
        }

        /**
         * An empty username gives an empty list.
         */
        fun loadFavoriteMovies(activity: VodActivity): List<VodStream> =
            activity.currentUsername().takeIf { it.isNotEmpty() }?.let { activity.favoriteManager.getFavoritesOf(it) } ?: emptyList()

        fun loadRecentMovies(activity: VodActivity): List<VodStream> = readRecent(activity)

        // The count stored by the last sync; without one, the movies are counted.
        fun countCategoryItems(activity: VodActivity, username: String, categoryId: String): Int =
            activity.databaseHelper.getCachedCategoryCount(username, "vod", categoryId)
                ?: if (categoryId == "all") activity.databaseHelper.getVodStreams(username, -1, 0).size
                else activity.databaseHelper.loadVodStreams(username, categoryId, -1, 0).size

        // A hidden category opened on purpose shows its movies.
        fun isHiddenCategory(activity: VodActivity, category: Category): Boolean = category.categoryId in activity.hiddenCategoryIds

        /**
         * Uses the stream's category id or its default, so streams without one are matched by that
         * default.
         */
        fun isHiddenStream(activity: VodActivity, stream: VodStream): Boolean = stream.categoryIdOrDefault in activity.hiddenCategoryIds

        /**
         * Sets loadedVods, hides loading and then displays, in that order.
         */
        suspend fun displayMovies(activity: VodActivity, category: Category, movies: List<VodStream>) {
            // Results of a category left meanwhile are dropped.
            if (activity.selectedCategory != category) return
            activity.loadedVods = movies
            hideLoading(activity)
            activity.showCategoryMovies(category, movies, activity)
        }

        // Recently played movies per user key, newest first; the player adds to it.
        private fun recentPrefs(context: Context) =
            context.getSharedPreferences("recent_movies_${CacheManager.getCurrentUserKey(context) ?: "default"}", Context.MODE_PRIVATE)

        /**
         * A missing entry or unreadable JSON gives an empty list.
         */
        private fun readRecent(context: Context): List<VodStream> = try {
            recentPrefs(context).getString(RECENT_KEY, null)
                ?.let { Gson().fromJson<List<VodStream>>(it, object : TypeToken<List<VodStream>>() {}.type) } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        private fun writeRecent(context: Context, movies: List<VodStream>) {
            // distinctBy keeps the first copy of each id, which is the newest, and take keeps ten.
            // For example, with A..J stored, saving B yields B, A, C..J.
            recentPrefs(context).edit().putString(RECENT_KEY, Gson().toJson(movies.distinctBy { it.streamId }.take(MAX_RECENTS))).apply()
        }

        /**
         * The new movie goes in front, so the list stays newest first.
         */
        fun saveRecentMovie(context: Context, stream: VodStream) = writeRecent(context, listOf(stream) + readRecent(context))
    }
}
