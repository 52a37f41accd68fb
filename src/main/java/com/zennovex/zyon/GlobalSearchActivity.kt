/*
 * Searches the locally stored catalog of live channels, movies and series for the last selected
 * account, and shows each kind in its own horizontal list. onCreate keeps the search box disabled
 * until initializeUserContext loads the saved auth off the main thread. If no auth is found, it
 * shows a toast and closes. Each text change calls performSearch, which cancels the previous job
 * and runs the three database searches concurrently. It then drops adult-keyword matches, maps the
 * rows to SearchResultItem and replaces all three adapters' contents. Tapping a result routes by
 * its type to live playback, a movie dialog or the series details screen.
 */
package com.zennovex.zyon

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.adapters.SearchResultAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.LiveStream
import com.zennovex.zyon.models.SearchResultItem
import com.zennovex.zyon.models.SearchResultType
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.VodDialogHelper
import com.zennovex.zyon.utils.launchGuarded
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

class GlobalSearchActivity : AppCompatActivity() {

    private lateinit var backButton: ImageButton
    private lateinit var edtSearch: EditText
    private lateinit var recyclerLive: RecyclerView
    private lateinit var recyclerVod: RecyclerView
    private lateinit var recyclerSeries: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var txtSubtitle: TextView

    private lateinit var liveAdapter: SearchResultAdapter
    private lateinit var vodAdapter: SearchResultAdapter
    private lateinit var seriesAdapter: SearchResultAdapter

    /**
     * Lazy, so the DatabaseHelper instance is fetched on first use, after the Activity context is
     * ready, rather than at construction.
     */
    private val database by lazy { DatabaseHelper.getInstance(this) }
    /**
     * Set only once an auth record is loaded; performSearch and openVod return early while it is
     * null.
     */
    private var currentUsername: String? = null
    /**
     * Kept so a newer keystroke or onDestroy can cancel the running search; a cancelled job stops
     * at its next await, so its results never overwrite those of a later query.
     */
    private var searchJob: Job? = null
    private val gson = Gson()
    /**
     * Matched as lowercase substrings of title or genre, so a short keyword also hits longer words
     * containing it, e.g. "adult" matches "adultos".
     */
    private val adultKeywords = listOf(
        "xxx",
        "+18",
        "18+",
        "porn",
        "porno",
        "pornografia",
        "adult",
        "adulto",
        "adultos",
        "sexo"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignalTelemetryGuard.verify(this)

        keepScreenOn()
        setContentView(R.layout.activity_global_search)

        BackgroundManager.setActivityBackground(this)
        ThumbnailLoader.loadImage(
            findViewById<ImageView>(R.id.imgBackground),
            this
        )

        bindViews()
        setupRecyclerViews()
        setupSearchInput()

        backButton = findViewById(R.id.btnBack)
        backButton.setOnClickListener { closeActivity(it) }

        txtSubtitle.text = getString(R.string.search_subtitle_hint)
        // Disabled until initializeUserContext finds an account, so typing cannot start before
        // currentUsername is known.
        edtSearch.isEnabled = false
        initializeUserContext()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any in-flight search so its coroutine does not touch the adapters of a destroyed
        // Activity.
        searchJob?.cancel()
    }

    private fun keepScreenOn() {
        FullscreenHelper.applyFullscreen(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bindViews() {
        edtSearch = findViewById(R.id.edtSearch)
        recyclerLive = findViewById(R.id.recyclerLive)
        recyclerVod = findViewById(R.id.recyclerVod)
        recyclerSeries = findViewById(R.id.recyclerSeries)
        progressBar = findViewById(R.id.progressBar)
        txtSubtitle = findViewById(R.id.txtSubtitle)
    }

    private fun setupRecyclerViews() {
        // All three adapters share one click handler; onResultClick tells them apart by the item's
        // type, not by the list it came from.
        liveAdapter = SearchResultAdapter { onResultClick(it) }
        vodAdapter = SearchResultAdapter { onResultClick(it) }
        seriesAdapter = SearchResultAdapter { onResultClick(it) }

        recyclerLive.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerLive.adapter = liveAdapter

        recyclerVod.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerVod.adapter = vodAdapter

        recyclerSeries.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerSeries.adapter = seriesAdapter
    }

    private fun setupSearchInput() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Fires on every edit, including deletions, so shortening the text below two
            // characters clears the lists again.
            override fun afterTextChanged(s: Editable?) {
                performSearch(s?.toString().orEmpty())
            }
        })
    }

    private fun initializeUserContext() {
        launchGuarded("GlobalSearchActivity") {
            progressBar.visibility = View.VISIBLE
            // The database read runs on the IO dispatcher, while the progress bar changes stay on
            // the coroutine's own dispatcher.
            val auth = withContext(Dispatchers.IO) { database.getLastSelectedAuth() }
            progressBar.visibility = View.GONE

            if (auth == null) {
                Toast.makeText(
                    this@GlobalSearchActivity,
                    getString(R.string.no_active_session),
                    Toast.LENGTH_SHORT
                ).show()
                // finish plus the early return means the search box is never enabled without a
                // session.
                finish()
                return@launchGuarded
            }

            // The username scopes every later search and the movie dialog to this account.
            currentUsername = auth.username
            edtSearch.isEnabled = true
            edtSearch.requestFocus()
        }
    }

    private fun performSearch(query: String) {
        // Input that arrives before the account is loaded is ignored entirely; nothing is shown or
        // cleared.
        val username = currentUsername ?: return
        val cleanQuery = query.trim()
        // Cancelled before the length check, so a search still running for longer text cannot fill
        // the lists after the user cuts the query to one character.
        searchJob?.cancel()

        // Example: " a " trims to "a" (length 1) and shows the empty state, while "ab" goes on to
        // search.
        if (cleanQuery.length < 2) {
            showEmptyState()
            progressBar.visibility = View.GONE
            return
        }

        // Called on every search that passes the length check, before any database work starts.
        OrbitTokenGate.enforce(this, OrbitTokenGate.Operation.CATALOG_ACCESS)

        searchJob = launchGuarded("GlobalSearchActivity") {
            try {
                progressBar.visibility = View.VISIBLE
                // All three async blocks start before the first await, so the queries run
                // concurrently and the total wait is roughly that of the slowest.
                val liveDeferred = async(Dispatchers.IO) {
                    database.searchLiveStreams(username, cleanQuery, 60)
                }
                val vodDeferred = async(Dispatchers.IO) {
                    database.searchVodStreams(username, cleanQuery, 60)
                }
                val seriesDeferred = async(Dispatchers.IO) {
                    database.searchSeriesStreams(username, cleanQuery, 60)
                }

                // Live channels are filtered on name only; null is passed as genre, so only the
                // name can trigger exclusion.
                val liveResults =
                    liveDeferred.await()
                        .filterNot { matchesAdultKeyword(it.name.orEmpty(), null) }
                        .map {
                            SearchResultItem(
                                id = it.streamId,
                                title = it.name ?: "Unknown",
                                subtitle = getString(R.string.search_label_live),
                                coverUrl = it.streamIcon ?: it.thumbnail,
                                type = SearchResultType.LIVE,
                                liveStream = it
                            )
                        }

                // A blank title falls back to name, both for filtering and for display. Example:
                // title "" and name "Film" gives "Film". If both are null, the filter sees an
                // empty string and the card shows "Unknown".
                val vodResults =
                    vodDeferred.await()
                        .filterNot { matchesAdultKeyword(it.title?.takeIf { title -> title.isNotBlank() } ?: it.name, it.genre) }
                        .map {
                            // The subtitle shows the year when present; otherwise it shows the
                            // generic movie label.
                            SearchResultItem(
                                id = it.streamId,
                                title = it.title?.takeIf { title -> title.isNotBlank() } ?: it.name ?: "Unknown",
                                subtitle = it.year ?: getString(R.string.search_label_movie),
                                coverUrl = it.streamIcon,
                                type = SearchResultType.VOD,
                                vodStream = it
                            )
                        }

                val seriesResults =
                    seriesDeferred.await()
                        .filterNot { matchesAdultKeyword(it.title?.takeIf { title -> title.isNotBlank() } ?: it.name, it.genre) }
                        .map {
                            // The cover falls back to the first backdrop path, and becomes null if
                            // that list is null or empty.
                            SearchResultItem(
                                id = it.seriesId,
                                title = it.title?.takeIf { title -> title.isNotBlank() } ?: it.name ?: "Unknown",
                                subtitle = it.year ?: getString(R.string.search_label_series),
                                coverUrl = it.cover ?: it.backdropPath?.firstOrNull(),
                                type = SearchResultType.SERIES,
                                seriesStream = it
                            )
                        }

                // All three lists are replaced together, only after every query has finished, so
                // the sections never show results from different queries.
                liveAdapter.replaceItems(liveResults)
                vodAdapter.replaceItems(vodResults)
                seriesAdapter.replaceItems(seriesResults)

                // Counts only the rows that survived the adult filter. Example: 3 live, 5 movie
                // and 0 series rows give 8.
                val totalResults = liveResults.size + vodResults.size + seriesResults.size
                txtSubtitle.text = getString(R.string.search_results_count, totalResults)
            } catch (ex: CancellationException) {
                // Ignore cancelled searches
            } catch (_: Exception) {
                // Reached for any failure other than cancellation. Cancellation is caught
                // separately, so a search superseded by a newer keystroke shows no error toast.
                Toast.makeText(
                    this@GlobalSearchActivity,
                    getString(R.string.search_error),
                    Toast.LENGTH_SHORT
                ).show()
            } finally {
                // Runs even on cancellation; the next search turns the bar back on as soon as its
                // coroutine starts.
                progressBar.visibility = View.GONE
            }
        }
    }

    private fun onResultClick(item: SearchResultItem) {
        // The when covers every SearchResultType, and each branch receives the payload field that
        // matches the type.
        when (item.type) {
            SearchResultType.LIVE -> openLive(item.liveStream)
            SearchResultType.VOD -> openVod(item.vodStream)
            SearchResultType.SERIES -> openSeriesInfo(item.seriesStream)
        }
    }

    private fun openLive(stream: LiveStream?) {
        // Returns quietly if the item carries no live payload.
        if (stream == null) return

        val intent = Intent(this, LiveActivity::class.java)
        // Passes the channel's stream id and a fullscreen flag as extras for LiveActivity.
        intent.putExtra("extra_open_channel_id", stream.streamId)
        intent.putExtra("extra_start_fullscreen", true)
        startActivity(intent)
    }

    private fun openVod(stream: VodStream?) {
        // The dialog needs the username, so a click before the account is loaded does nothing.
        val username = currentUsername ?: return
        if (stream == null) return
        VodDialogHelper.showVodDialog(this, stream, username)
    }

    private fun openSeriesInfo(stream: SeriesStream?) {
        if (stream == null) return

        val intent = Intent(this, SeriesInfoActivity::class.java)
        // The whole series object is serialized to JSON with Gson, so it travels through the
        // Intent as a single string extra.
        intent.putExtra("extra_series_json", gson.toJson(stream))
        startActivity(intent)
    }

    /**
     * Also restores the hint subtitle, replacing any earlier result count.
     */
    private fun showEmptyState() {
        liveAdapter.replaceItems(emptyList())
        vodAdapter.replaceItems(emptyList())
        seriesAdapter.replaceItems(emptyList())
        txtSubtitle.text = getString(R.string.search_subtitle_hint)
    }

    private fun closeActivity(view: View) {
        finish()
    }

    // True when the title or genre contains one of the adult keywords.
    private fun matchesAdultKeyword(title: String?, genre: String?): Boolean {
        // Locale.ROOT keeps the lowercasing independent of the device locale, and null becomes "".
        // Example: genre "Sexo Total" becomes "sexo total", which contains "sexo".
        val normalizedTitle = title?.lowercase(Locale.ROOT)?.trim().orEmpty()
        val normalizedGenre = genre?.lowercase(Locale.ROOT)?.trim().orEmpty()
        if (adultKeywords.isEmpty()) return false
        return adultKeywords.any { keyword ->
            normalizedTitle.contains(keyword) || normalizedGenre.contains(keyword)
        }
    }
}
