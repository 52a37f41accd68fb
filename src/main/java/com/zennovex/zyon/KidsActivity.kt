/*
 * onCreate builds a six-column grid and calls loadContent. loadContent reads the selected login
 * and normalizes the panel's keywords. On the IO dispatcher it then finds the matching categories,
 * loads their movies and series and turns them into one card list, movies first. The movies and
 * series maps filled there are what openItem looks cards up in, so a tap opens the stored
 * VodStream or SeriesStream. normalize runs on both the keywords and the category names, so the
 * substring test compares them in the same form.
 */
package com.zennovex.zyon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zennovex.zyon.adapters.KidsContentAdapter
import com.zennovex.zyon.database.CategoryListType
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.KidsContentItem
import com.zennovex.zyon.models.KidsContentType
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.VodDialogHelper
import com.zennovex.zyon.utils.VodProgressManager
import com.zennovex.zyon.utils.launchGuarded
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Home's Kids tile: the movies and series of the categories whose names contain one of the
 * panel's kids keywords (Conteudo_Kids, stored as kids_filter). Reads the local database only.
 */
class KidsActivity : AppCompatActivity() {

    private lateinit var recyclerKids: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var txtEmpty: TextView
    private lateinit var kidsAdapter: KidsContentAdapter

    /**
     * First touched inside the IO block of loadContent, so the helper is not fetched during
     * onCreate.
     */
    private val database by lazy { DatabaseHelper.getInstance(this) }
    private val gson = Gson()
    private var username: String? = null
    /**
     * Empty until loadContent finishes, so openItem finds nothing in them before then.
     */
    private var movies: Map<Long, VodStream> = emptyMap()
    private var series: Map<Long, SeriesStream> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignalTelemetryGuard.verify(this)
        FullscreenHelper.applyFullscreen(window)
        setContentView(R.layout.activity_kids)
        BackgroundManager.setActivityBackground(this)

        recyclerKids = findViewById(R.id.recyclerKids)
        progressBar = findViewById(R.id.progressBar)
        txtEmpty = findViewById(R.id.txtEmpty)
        kidsAdapter = KidsContentAdapter { openItem(it) }
        recyclerKids.layoutManager = GridLayoutManager(this, 6)
        recyclerKids.adapter = kidsAdapter
        loadContent()
    }

    private fun loadContent() {
        launchGuarded("KidsActivity") {
            val auth = withContext(Dispatchers.IO) { database.getLastSelectedAuth() }
            // With no selected login the screen shows a notice and closes without loading
            // anything.
            if (auth == null) {
                Toast.makeText(this@KidsActivity, getString(R.string.no_active_session), Toast.LENGTH_SHORT).show()
                finish()
                return@launchGuarded
            }
            username = auth.username
            // Blank keywords are dropped because every name contains the empty string, so a blank
            // keyword would match every category. With no keywords at all, no category matches and
            // the empty text shows.
            val keywords = PanelService.getKidsKeywords(this@KidsActivity).map(::normalize).filter { it.isNotEmpty() }
            val items = withContext(Dispatchers.IO) {
                // A movie filed under two matching categories appears only once, since distinctBy
                // keeps the first stream with each id; series are handled the same way by
                // seriesId.
                val vods = kidsCategoryIds(auth.username, "vod", keywords)
                    .flatMap { database.loadVodStreams(auth.username, it, -1, 0) }.distinctBy { it.streamId }
                val shows = kidsCategoryIds(auth.username, "series", keywords)
                    .flatMap { database.getSeriesItemsByCategory(auth.username, it, -1, 0) }.distinctBy { it.seriesId }
                movies = vods.associateBy { it.streamId }
                series = shows.associateBy { it.seriesId }
                vods.map {
                    // Only movies carry a watched share; series cards pass null.
                    KidsContentItem(KidsContentType.MOVIE, it.streamId, displayTitle(it.title, it.name), it.year, progressOf(it, auth.username), it.streamIcon)
                } + shows.map {
                    KidsContentItem(KidsContentType.SERIES, it.seriesId, displayTitle(it.title, it.name), it.year, null, it.cover)
                }
            }
            progressBar.visibility = View.GONE
            // An empty list shows txtEmpty in three cases: a missing category list, no keyword
            // match, or matching categories that hold no streams.
            txtEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            kidsAdapter.submitList(items)
        }
    }

    /** Ids of the categories of this type whose name contains a keyword (case and accents ignored). */
    private fun kidsCategoryIds(user: String, type: String, keywords: List<String>): List<String> {
        // No stored JSON for this type means no categories.
        val json = database.getCategoriesJson(user, type) ?: return emptyList()
        // Unparseable JSON, or JSON that decodes to null, also yields an empty list instead of an
        // error.
        val categories: List<Category> = runCatching { gson.fromJson<List<Category>>(json, CategoryListType().type) }
            .getOrNull().orEmpty()
        return categories.filter { category ->
            val name = normalize(category.categoryName.orEmpty())
            // Example: the keyword "Animação" becomes "animacao" and matches a category named
            // "Filmes - ANIMAÇÃO", whose name normalizes to "filmes - animacao".
            keywords.any { name.contains(it) }
        }.map { it.categoryId }
    }

    private fun openItem(item: KidsContentItem) {
        when (item.type) {
            KidsContentType.MOVIE -> {
                // If the card's id is missing from the map, or the username is missing, the tap
                // ends without opening anything.
                val vod = movies[item.contentId] ?: return
                VodDialogHelper.showVodDialog(this, vod, username ?: return)
            }
            KidsContentType.SERIES -> {
                val show = series[item.contentId] ?: return
                // The series travels as Gson JSON under extra_series_json.
                startActivity(
                    Intent(this, SeriesInfoActivity::class.java)
                        .putExtra("extra_series_json", gson.toJson(show))
                )
            }
        }
    }

    /**
     * Watched share of a movie (0..100), read under the media key the player saved it with (as the
     * movie options dialog builds it); null when there is none.
     */
    private fun progressOf(vod: VodStream, user: String): Int? {
        val key = VodDialogHelper.buildMediaKey(vod)
        val entry = VodProgressManager.getInstance(this).getProgress(vod.streamId.toString(), user, key) ?: return null
        // Multiplying before dividing keeps the percentage: 1,800,000 ms of 3,600,000 gives 50,
        // where dividing first would give 0. A zero duration gives null instead of dividing by
        // zero.
        return if (entry.totalDurationMs > 0) (entry.lastPositionMs * 100 / entry.totalDurationMs).toInt() else null
    }

    /**
     * A blank title falls back to name, but name is used even when it is blank; if both are null
     * the title is empty.
     */
    private fun displayTitle(title: String?, name: String?): String =
        title?.takeIf { it.isNotBlank() } ?: name ?: ""

    /**
     * Trims, then lowercases with the root locale so the result does not depend on the device
     * language. NFD then splits accented letters into a base letter plus a combining mark, and the
     * marks are stripped: "Ação" becomes "acao".
     */
    private fun normalize(value: String): String =
        Normalizer.normalize(value.trim().lowercase(Locale.ROOT), Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")
}
