/*
 * Shows one series passed in as JSON in the intent: it parses it, draws the title and backdrop,
 * then on an IO coroutine loads the saved account, shows any episodes cached in the database and
 * fetches fresh series info to save and render. Episodes are grouped into seasons, and picking a
 * season fills the episode list and starts background jobs that fill in missing overviews and
 * stills. Playing an episode reads saved progress, may ask where to resume, and opens
 * SeriesVideoPlayerActivity with that season's episodes and the account credentials. The
 * credentials, the grouped episodes and the continue-watching target are fields shared by these
 * paths, set first on load and read later by the click handlers.
 */
package com.zennovex.zyon

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.zennovex.zyon.adapters.EpisodeAdapter
import com.zennovex.zyon.adapters.SeasonAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.models.SeriesInfoResponse
import com.zennovex.zyon.models.SeriesSeason
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.services.MovieDetailsService
import com.zennovex.zyon.services.SeriesDetailsService
import com.zennovex.zyon.utils.BackgroundManager
import com.zennovex.zyon.utils.CacheKeys
import com.zennovex.zyon.utils.EpisodeProgressManager
import com.zennovex.zyon.utils.EpisodeProgressManager.EpisodeProgress
import com.zennovex.zyon.utils.SeriesFavoriteManager
import com.zennovex.zyon.utils.ThumbnailLoader
import com.zennovex.zyon.utils.launchGuarded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class SeriesInfoActivity : AppCompatActivity() {

    private lateinit var recyclerSeasons: RecyclerView
    private lateinit var recyclerEpisodes: RecyclerView
    private lateinit var progressLoading: ProgressBar
    private lateinit var txtLoading: TextView
    private lateinit var imgBackdrop: ImageView
    private lateinit var txtSeriesName: TextView
    private lateinit var gradientBottomOverlay: View
    private lateinit var gradientOverlay: View
    private lateinit var btnFavSeries: AppCompatButton
    private lateinit var btnContinueWatching: AppCompatButton

    private lateinit var seasonAdapter: SeasonAdapter
    private lateinit var episodeAdapter: EpisodeAdapter

    private lateinit var databaseHelper: DatabaseHelper
    private lateinit var movieDetailsService: MovieDetailsService
    private lateinit var progressManager: EpisodeProgressManager
    private lateinit var favoriteManager: SeriesFavoriteManager

    /**
     * Parsed once in loadSeriesFromIntent and stays null if the extra is missing. The three
     * credentials stay null until applyAuth runs, and both playback paths refuse to start while
     * any of them is null.
     */
    private var series: SeriesStream? = null
    private var username: String? = null
    private var serverUrl: String? = null
    private var password: String? = null
    /**
     * The series-level id from the remote info, set on the IO thread in fetchAuthAndData. Overview
     * prefetching uses it when an episode has no id of its own.
     */
    private var tmdbId: Long? = null

    private val seriesDetailsService = SeriesDetailsService()

    /**
     * Keyed by season number, with each list sorted by episode number. The flat list below is
     * sorted by season and then episode across the whole series. Both are replaced on every
     * successful render, first from the cache and then from the server.
     */
    private var episodesBySeason: Map<Int, List<SeriesEpisode>> = emptyMap()
    private var episodes: List<SeriesEpisode> = emptyList()
    /**
     * Always set or cleared together by updateContinueButton and read by resumeLastEpisode, so the
     * button never resumes an episode without its progress.
     */
    private var continueEpisode: SeriesEpisode? = null
    private var continueProgress: EpisodeProgress? = null

    /**
     * One entry per "episodeId_user" key while an overview fetch runs, so repeated focus or clicks
     * on the same episode do not start duplicate requests.
     */
    private val pendingJobs = mutableMapOf<String, Job>()

    companion object {
        // The caller puts the Gson JSON of a SeriesStream under this key. If it is missing or
        // blank, the screen shows an error and finishes.
        const val EXTRA_SERIES_JSON = "extra_series_json"

        // These two keys feed the compareBy in renderSeriesData, which orders episodes by season
        // first and by episode number second.
        @JvmStatic
        fun getSeasonSortKey(episode: SeriesEpisode): Comparable<*> = episode.seasonNumber

        @JvmStatic
        fun getEpisodeSortKey(episode: SeriesEpisode): Comparable<*> = episode.episodeNumber
    }

    /**
     * Compares only episode numbers. It is applied inside a single season group, so episodes from
     * different seasons never meet here.
     */
    class SeriesEpisodeComparator<T : SeriesEpisode> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues(o1.episodeNumber, o2.episodeNumber)
    }

    /**
     * A one-shot fetch of a single episode's overview and still image. It runs on an IO coroutine
     * started by prefetchEpisodeDetails and reaches back into the activity for the services, the
     * database, the adapter and the series tmdbId.
     */
    private class EnsureEpisodeOverviewJob(
        private val activity: SeriesInfoActivity,
        private val seriesId: String,
        private val episode: SeriesEpisode,
        private val tmdbEpisodeId: Long?
    ) {
        suspend fun run() {
            // A positive episode id tries the direct lookup first; zero, a negative value or null
            // goes straight to the season and episode lookup. Either branch returns quietly when
            // the series tmdbId is still unknown.
            val details = when {
                tmdbEpisodeId != null && tmdbEpisodeId > 0L -> {
                    // Fall back to the season/episode lookup when the direct lookup finds nothing
                    activity.movieDetailsService.getEpisodeById(tmdbEpisodeId) ?: run {
                        val tmdbId = activity.tmdbId ?: return
                        activity.movieDetailsService.getEpisodeDetails(tmdbId, episode.seasonNumber, episode.episodeNumber)
                    }
                }
                else -> {
                    val tmdbId = activity.tmdbId ?: return
                    activity.movieDetailsService.getEpisodeDetails(tmdbId, episode.seasonNumber, episode.episodeNumber)
                }
            }

            val overview = details?.overview
            val stillPath = details?.stillPath
            // A null stillPath leaves the cover null. Otherwise it is appended to the w500 image
            // base of the settings.
            val coverUrl = stillPath?.let { HorizonRegistry.getSetting(activity, "tmdb_image_base_url") + it }
            val hasOverview = !overview.isNullOrBlank()
            val hasCover = !coverUrl.isNullOrBlank()
            // Either value alone is enough to write, and the missing one is passed on as null.
            // When both are empty, neither the database nor the adapter is touched.
            if (!hasOverview && !hasCover) {
                return
            }

            // The database is written on the IO thread first. The adapter is changed only after
            // switching to the main thread, because its views may only be touched there.
            activity.databaseHelper.updateEpisodeDetails(
                seriesId,
                episode.episodeId,
                overview,
                coverUrl
            )

            withContext(Dispatchers.Main) {
                activity.episodeAdapter.updateEpisode(
                    episode.episodeId,
                    overview = overview,
                    stillPath = coverUrl
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The call order matters: views must be bound before the title is set, the series must be
        // parsed before the adapters and the backdrop read its cover, and the fetch comes last
        // because it calls into both adapters. A finish() inside loadSeriesFromIntent does not
        // leave onCreate, so the later steps still run with series null and take their null paths.
        SignalTelemetryGuard.verify(this)
        setContentView(R.layout.activity_series_info)
        BackgroundManager.setActivityBackground(this)
        ThumbnailLoader.loadImage(findViewById(R.id.background_image), this)

        databaseHelper = DatabaseHelper.getInstance(this)
        movieDetailsService = MovieDetailsService(this)
        progressManager = EpisodeProgressManager.getInstance(this)
        favoriteManager = SeriesFavoriteManager.getInstance(this)

        bindViews()
        loadSeriesFromIntent()
        setupAdapters()
        loadBackdrop()
        bindBackButton()
        bindActionButtons()
        fetchAuthAndData()
    }

    private fun bindViews() {
        recyclerSeasons = findViewById(R.id.seasons_recycler)
        recyclerEpisodes = findViewById(R.id.episodes_recycler)
        progressLoading = findViewById(R.id.progress_loading)
        txtLoading = findViewById(R.id.txt_loading)
        imgBackdrop = findViewById(R.id.img_backdrop)
        txtSeriesName = findViewById(R.id.txt_series_name)
        gradientBottomOverlay = findViewById(R.id.gradient_bottom_overlay)
        gradientOverlay = findViewById(R.id.gradient_overlay)
        btnFavSeries = findViewById(R.id.btn_favorite)
        btnContinueWatching = findViewById(R.id.btn_continue)
        // Kept hidden until updateContinueButton finds a resumable episode that matches this
        // series.
        btnContinueWatching.visibility = View.GONE
        gradientOverlay.alpha = 1f
        gradientBottomOverlay.alpha = 0.8f
        recyclerSeasons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerEpisodes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun loadSeriesFromIntent() {
        val json = intent.getStringExtra(EXTRA_SERIES_JSON)
        if (json.isNullOrBlank()) {
            Toast.makeText(this, R.string.series_error_intent, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        series = Gson().fromJson(json, SeriesStream::class.java)
        // Shows the title, falls back to the name, and shows an empty string if both are null.
        txtSeriesName.text = series?.title ?: series?.name ?: ""
    }

    private fun setupAdapters() {
        // The season click ignores the position, and a season with a null number is shown as
        // season 0.
        seasonAdapter = SeasonAdapter { season, _ ->
            showSeason(season.seasonNumber ?: 0)
        }
        recyclerSeasons.adapter = seasonAdapter

        // The adapter's fallback cover prefers the cover over the first backdrop, which is the
        // reverse of loadBackdrop. The username is still null at this point and is supplied later
        // by applyAuth.
        val backdrop = series?.cover ?: series?.backdropPath?.firstOrNull()
        episodeAdapter = EpisodeAdapter(
            onEpisodeClick = { episode ->
                resumeEpisode(episode)
            },
            onEpisodeSecondaryClick = { episode ->
                prefetchEpisodeDetails(episode)
            },
            coverUrl = backdrop,
            username = username
        )
        recyclerEpisodes.adapter = episodeAdapter
    }

    private fun loadBackdrop() {
        // Uses the first backdrop entry, then the cover. When both are missing, the layout's own
        // image stays in place.
        val source = series?.backdropPath?.firstOrNull() ?: series?.cover
        if (source == null) return

        Glide.with(this)
            .load(source)
            .placeholder(R.drawable.ic_image_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imgBackdrop.setImageDrawable(resource)
                    gradientOverlay.alpha = 1f
                    gradientBottomOverlay.alpha = 0.8f
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    imgBackdrop.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    imgBackdrop.setImageDrawable(errorDrawable)
                    gradientOverlay.alpha = 1f
                    gradientBottomOverlay.alpha = 0.8f
                }
            })
    }

    private fun bindBackButton() {
        val back = findViewById<TextView>(R.id.btn_back)
        back.setOnClickListener { finish() }
        back.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) back.setTextColor(getColor(R.color.focused_text_color))
            else back.setTextColor(getColor(R.color.default_text_color))
        }
        // Only ACTION_DOWN of D-pad center or Enter closes the screen. Returning true consumes
        // that event, and returning false for every other key keeps default handling such as focus
        // movement.
        back.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                finish()
                true
            } else {
                false
            }
        }
    }

    private fun bindActionButtons() {
        // Drawn before any account is known, so it starts in the not-favorite state. applyAuth
        // redraws it once the username arrives.
        updateFavoriteButton()
        btnFavSeries.setOnClickListener { toggleFavorite() }
        btnFavSeries.setOnFocusChangeListener { _, hasFocus ->
            btnFavSeries.alpha = if (hasFocus) 1f else 0.85f
        }
        btnContinueWatching.setOnClickListener { resumeLastEpisode() }
        btnContinueWatching.setOnFocusChangeListener { _, hasFocus ->
            btnContinueWatching.alpha = if (hasFocus) 1f else 0.85f
        }
    }

    private fun fetchAuthAndData() {
        // The whole body runs on IO. Every view change is wrapped in withContext(Main), and the
        // early returns end the coroutine after the screen has been told to finish.
        launchGuarded(
            tag = "SeriesInfoActivity",
            context = Dispatchers.IO
        ) {
            val seriesId = series?.seriesId
            if (seriesId == null) {
                withContext(Dispatchers.Main) { missingSeriesId() }
                return@launchGuarded
            }

            val auth = databaseHelper.getLastSelectedAuth()
            if (auth == null) {
                withContext(Dispatchers.Main) { missingAuth() }
                return@launchGuarded
            }
            withContext(Dispatchers.Main) { applyAuth(auth) }

            // The cached list is rendered first for a fast display. showCachedEpisodes hides the
            // loader, and the next step shows it again while the network request runs.
            val cachedEpisodes = databaseHelper.getSeriesEpisodes(auth.username, seriesId)
            if (cachedEpisodes.isNotEmpty()) {
                withContext(Dispatchers.Main) { showCachedEpisodes(cachedEpisodes) }
            }
            withContext(Dispatchers.Main) { updateLoadingVisibility(true) }

            val remoteInfo = seriesDetailsService.getSeriesInfo(
                auth.serverUrl,
                auth.username,
                auth.password,
                seriesId
            )

            // A failed fetch keeps whatever cached episodes are already on screen and only shows a
            // toast and hides the loader.
            if (remoteInfo == null) {
                withContext(Dispatchers.Main) { onFetchFailed(seriesId) }
                return@launchGuarded
            }

            // Assigned before showRemoteEpisodes runs, so any prefetch started after rendering can
            // fall back to the series id.
            tmdbId = remoteInfo.info?.tmdbId
            val fallback = series?.cover ?: series?.backdropPath?.firstOrNull()
            val mergedEpisodes = seriesDetailsService.buildEpisodeList(
                response = remoteInfo,
                seriesId = seriesId,
                defaultPoster = fallback
            )

            // Saved under the user and the series id. The next opening of this series reads this
            // list back through getSeriesEpisodes as its cached list.
            databaseHelper.saveSeriesEpisodes(auth.username, seriesId, mergedEpisodes)

            withContext(Dispatchers.Main) {
                showRemoteEpisodes(remoteInfo, mergedEpisodes)
            }
        }
    }

    private fun applyAuth(auth: SavedAuth) {
        username = auth.username
        serverUrl = auth.serverUrl
        password = auth.password
        // The adapter reads progress under this user, so its bars stay hidden until it is set.
        episodeAdapter.setUsername(auth.username)
        // Redrawn now that the username is known, because favorites are checked per user.
        updateFavoriteButton()
    }

    private fun showRemoteEpisodes(response: SeriesInfoResponse, episodeList: List<SeriesEpisode>) {
        // Any exception while rendering becomes a toast instead of a crash, and the finally block
        // hides the loader on both paths.
        try {
            renderSeriesData(episodeList, response.seasons.orEmpty())
        } catch (_: Exception) {
            Toast.makeText(this, getString(R.string.series_error_load), Toast.LENGTH_SHORT).show()
        } finally {
            updateLoadingVisibility(false)
        }
    }

    private fun onFetchFailed(seriesId: Long) {
        Toast.makeText(this, getString(R.string.series_error_load), Toast.LENGTH_SHORT).show()
        updateLoadingVisibility(false)
    }

    private fun showCachedEpisodes(cached: List<SeriesEpisode>) {
        // No API seasons are passed, so season names come only from buildSeasons, for example
        // "Temporada 2". The later remote render merges in the server's details.
        renderSeriesData(cached, emptyList())
        updateLoadingVisibility(false)
    }

    private fun missingSeriesId() {
        Toast.makeText(this, "Série inválida", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun missingAuth() {
        Toast.makeText(this, "Nenhuma conta encontrada", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun renderSeriesData(episodeList: List<SeriesEpisode>, apiSeasons: List<SeriesSeason>) {
        // An empty list returns before any state changes, so the earlier rendering and the
        // continue button stay as they were.
        if (episodeList.isEmpty()) {
            Toast.makeText(this, getString(R.string.series_empty), Toast.LENGTH_SHORT).show()
            return
        }

        // For example, episodes S2E1, S1E2 and S1E1 give the map {2:[E1], 1:[E1,E2]} and the flat
        // list [S1E1, S1E2, S2E1].
        episodesBySeason = episodeList.groupBy { it.seasonNumber }
            .mapValues { (_, list) -> list.sortedWith(SeriesEpisodeComparator()) }
        episodes = episodeList.sortedWith(compareBy({ getSeasonSortKey(it) }, { getEpisodeSortKey(it) }))

        val seasons = mergeSeasons(buildSeasons(episodesBySeason), apiSeasons)
        seasonAdapter.setSeasons(seasons)
        // The episode list is cleared so no stale season stays visible. selectPosition(0) then
        // marks the first season, which is the lowest number because buildSeasons sorts the
        // entries and mergeSeasons keeps their order.
        episodeAdapter.replaceEpisodes(emptyList())

        if (seasons.isNotEmpty()) {
            seasonAdapter.selectPosition(0)
        }
        updateContinueButton()
    }

    private fun showSeason(seasonNumber: Int) {
        // An unknown season number gives an empty list. The prefetch below skips episodes that
        // already have an overview or a job in flight.
        val episodesForSeason = episodesBySeason[seasonNumber].orEmpty()
        episodeAdapter.replaceEpisodes(episodesForSeason)

        // Pré-carrega sinopse dos primeiros episódios da temporada
        episodesForSeason.take(3).forEach { prefetchEpisodeDetails(it) }
    }

    private fun resumeEpisode(episode: SeriesEpisode) {
        val user = username
        val srv = serverUrl
        val pass = password
        val seriesTitle = series?.title ?: series?.name

        if (user == null || srv == null || pass == null) {
            Toast.makeText(this, "Credenciais não disponíveis", Toast.LENGTH_SHORT).show()
            return
        }

        // Built from the same six fields that updateContinueButton hashes and compares with
        // contentHash, so both paths find the same progress record.
        val progressKey = CacheKeys.episodeCacheKey(
            episode.episodeId,
            episode.seriesId,
            episode.tmdbId,
            episode.title,
            episode.seasonNumber,
            episode.episodeNumber
        )
        val progressEntry = progressManager.getProgress(episode.episodeId, user, progressKey)

        // The player receives only this season's episodes plus the index into them. An episode
        // that is not found falls back to index 0.
        val seasonEpisodes = episodesBySeason[episode.seasonNumber].orEmpty()
        val currentIndex = seasonEpisodes.indexOfFirst { it.episodeId == episode.episodeId }
            .let { if (it >= 0) it else 0 }

        // Se tem progresso significativo (>5 segundos), pergunta onde continuar
        if (progressEntry != null && !progressEntry.isCompleted && progressEntry.currentPosition > 5000L) {
            showResumeDialog(episode, progressEntry, seasonEpisodes, currentIndex, user, srv, pass, seriesTitle)
        } else {
            // Sem progresso retomável, reproduz do início
            startPlayer(episode, seasonEpisodes, currentIndex, user, srv, pass, seriesTitle, 0L)
        }
    }

    private fun showResumeDialog(
        episode: SeriesEpisode,
        progressEntry: EpisodeProgress,
        allEpisodes: List<SeriesEpisode>,
        currentIndex: Int,
        user: String,
        srv: String,
        pass: String,
        seriesTitle: String?
    ) {
        // For example, a position of 90_000 out of 2_700_000 ms gives 3% and the text "01:30".
        val progressPercentage =
            ((progressEntry.currentPosition.toDouble() / progressEntry.totalDuration.toDouble()) * 100).toInt()
        val durationText = formatDuration(progressEntry.currentPosition)

        // Cria um layout customizado para o diálogo
        val dialogView = layoutInflater.inflate(R.layout.dialog_resume_playback, null)

        val titleView = dialogView.findViewById<TextView>(R.id.dialog_title)
        val messageView = dialogView.findViewById<TextView>(R.id.dialog_message)
        val resumeButton = dialogView.findViewById<Button>(R.id.resume_button)
        val startFromBeginningButton = dialogView.findViewById<Button>(R.id.start_from_beginning_button)
        val cancelButton = dialogView.findViewById<Button>(R.id.cancel_button)

        // trim only strips the edges. A code of "S01E02" with a null title gives "S01E02 -".
        titleView.text = if (episode.episodeCode != null) {
            "${episode.episodeCode} - ${episode.title ?: ""}".trim()
        } else {
            episode.title ?: getString(R.string.series_default_title)
        }

        messageView.text = "Você parou em $durationText ($progressPercentage%). Como deseja continuar?"

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // Each button starts the player before dismissing the dialog. Resume passes the saved
        // position in milliseconds, and the other button passes 0.
        resumeButton.setOnClickListener {
            startPlayer(episode, allEpisodes, currentIndex, user, srv, pass, seriesTitle, progressEntry.currentPosition)
            dialog.dismiss()
        }

        startFromBeginningButton.setOnClickListener {
            startPlayer(episode, allEpisodes, currentIndex, user, srv, pass, seriesTitle, 0L)
            dialog.dismiss()
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnShowListener {
            // Garante que o botão de retomar recebe o foco
            resumeButton.requestFocus()
        }

        // The window background is made transparent so that only the inflated layout's own
        // background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.show()
    }

    private fun startPlayer(
        episode: SeriesEpisode,
        allEpisodes: List<SeriesEpisode>,
        currentIndex: Int,
        user: String,
        srv: String,
        pass: String,
        seriesTitle: String?,
        startPosition: Long
    ) {
        // The episode and the season list travel as Gson JSON strings, and the credentials and
        // start position as plain extras.
        val intent = Intent(this, SeriesVideoPlayerActivity::class.java).apply {
            val gson = Gson()
            val episodeJson = gson.toJson(episode)
            val allEpisodesJson = gson.toJson(allEpisodes)

            putExtra("episode_json", episodeJson)
            putExtra("all_episodes_json", allEpisodesJson)
            putExtra("current_index", currentIndex)
            putExtra("series_id", episode.seriesId)
            putExtra("series_title", seriesTitle)
            putExtra("username", user)
            putExtra("server_url", srv)
            putExtra("password", pass)
            putExtra("start_position", startPosition)
        }
        startActivity(intent)
    }

    /**
     * Integer division truncates at each step. For example, 3_725_000 ms is 3725 s, which gives
     * "01:02:05", while 90_000 ms has no hours and gives "01:30".
     */
    private fun formatDuration(milliseconds: Long): String {
        val seconds = milliseconds / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format("%02d:%02d", minutes, secs)
        }
    }

    /**
     * Returns early when the overview is already known, when no user is set, or when neither the
     * episode nor the series has a tmdb id. The elvis chain below exists only for that early
     * return.
     */
    private fun prefetchEpisodeDetails(episode: SeriesEpisode) {
        val hasOverview = !episode.overview.isNullOrBlank()
        if (hasOverview) return
        val user = username ?: return
        episode.tmdbId ?: tmdbId ?: return
        val cacheKey = "${episode.episodeId}_$user"
        if (pendingJobs.containsKey(cacheKey)) return

        val job = launchGuarded(
            tag = "SeriesInfoActivity",
            context = Dispatchers.IO
        ) {
            EnsureEpisodeOverviewJob(this@SeriesInfoActivity, episode.seriesId.toString(), episode, episode.tmdbId).run()
        }

        // Runs whether the job finishes, fails or is cancelled, so a later focus or click can
        // retry the same episode.
        job.invokeOnCompletion {
            pendingJobs.remove(cacheKey)
        }

        pendingJobs[cacheKey] = job
    }

    /**
     * Server seasons are matched to local ones by number. Server values win for most fields, but
     * the episode count prefers the local count of episodes actually found, and a blank server
     * name keeps the local "Temporada N". Server seasons with no local episodes are dropped, and
     * the output follows the local order.
     */
    private fun mergeSeasons(local: List<SeriesSeason>, remote: List<SeriesSeason>): List<SeriesSeason> {
        if (remote.isEmpty()) return local
        val remoteBySeason = remote.filter { it.seasonNumber != null }
            .associateBy { it.seasonNumber }
        return local.map { localSeason ->
            val match = remoteBySeason[localSeason.seasonNumber] ?: return@map localSeason
            SeriesSeason(
                airDate = match.airDate ?: localSeason.airDate,
                episodeCount = localSeason.episodeCount ?: match.episodeCount,
                id = match.id ?: localSeason.id,
                name = match.name?.ifBlank { null } ?: localSeason.name,
                overview = match.overview ?: localSeason.overview,
                seasonNumber = localSeason.seasonNumber,
                voteAverage = match.voteAverage ?: localSeason.voteAverage,
                cover = match.cover ?: localSeason.cover,
                coverBig = match.coverBig ?: localSeason.coverBig
            )
        }
    }

    /**
     * Builds one season per map key in ascending order, using the season number as the id and the
     * size of its list as the episode count.
     */
    private fun buildSeasons(map: Map<Int, List<SeriesEpisode>>): List<SeriesSeason> =
        map.entries.sortedBy { it.key }
            .map { (number, eps) ->
                SeriesSeason(
                    airDate = null,
                    episodeCount = eps.size,
                    id = number.toLong(),
                    name = "Temporada $number",
                    overview = null,
                    seasonNumber = number,
                    voteAverage = null,
                    cover = null,
                    coverBig = null
                )
            }

    /**
     * Requires a known series and a non-empty username. The manager's return value is true when
     * the series is now a favorite, and the button is redrawn from storage afterwards.
     */
    private fun toggleFavorite() {
        val currentSeries = series ?: return
        val user = username
        if (user.isNullOrEmpty()) {
            Toast.makeText(this, "Usuário não identificado", Toast.LENGTH_SHORT).show()
            return
        }
        // Stored without tmdbId, the same key the series grid checks, so the favorite survives there.
        val added = favoriteManager.toggleFavorite(currentSeries, user)
        Toast.makeText(
            this,
            if (added) "Adicionado aos favoritos" else "Removido dos favoritos",
            Toast.LENGTH_SHORT
        ).show()
        updateFavoriteButton()
    }

    private fun updateFavoriteButton() {
        val currentSeries = series ?: return
        val user = username.orEmpty()
        // With no username, the button always shows the not-favorite state without asking the
        // manager.
        val isFav = if (user.isNotEmpty()) favoriteManager.isFavoriteSeries(currentSeries, user) else false
        if (isFav) {
            btnFavSeries.text = "Favoritado"
            btnFavSeries.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_filled, 0, 0, 0)
            btnFavSeries.setTextColor(getColor(R.color.focused_text_color))
        } else {
            btnFavSeries.text = "Favoritar"
            btnFavSeries.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_outline, 0, 0, 0)
            btnFavSeries.setTextColor(getColor(R.color.favorite_inactive_text_color))
        }
    }

    private fun updateContinueButton() {
        val user = username
        val sId = series?.seriesId
        // With no user, no series id or no loaded episodes, there is nothing to resume, so both
        // fields are cleared and the button hidden.
        if (user.isNullOrBlank() || sId == null || episodes.isEmpty()) {
            continueEpisode = null
            continueProgress = null
            btnContinueWatching.visibility = View.GONE
            return
        }
        // A failure while reading progress is treated as having no history, which hides the
        // button.
        val recent = try {
            progressManager.getRecentEpisodes(user)
        } catch (_: Exception) {
            emptyList()
        }
        // O episódio retomável atualizado mais recentemente desta série
        val lastResumable = recent.asSequence()
            .filter { it.seriesId == sId && it.currentPosition > 5000L && !it.isCompleted }
            .maxByOrNull { it.lastWatched }
        // The button appears only if that episode is in the loaded list and its cache key still
        // equals the stored contentHash. Progress saved under different episode fields is ignored.
        if (lastResumable != null) {
            val target = episodes.firstOrNull { it.episodeId == lastResumable.episodeId }
            if (target != null && CacheKeys.episodeCacheKey(
                    target.episodeId,
                    target.seriesId,
                    target.tmdbId,
                    target.title,
                    target.seasonNumber,
                    target.episodeNumber
                ) == lastResumable.contentHash
            ) {
                continueEpisode = target
                continueProgress = lastResumable
                btnContinueWatching.visibility = View.VISIBLE
                btnContinueWatching.isEnabled = true
                return
            }
        }
        continueEpisode = null
        continueProgress = null
        btnContinueWatching.visibility = View.GONE
    }

    private fun resumeLastEpisode() {
        val episode = continueEpisode
        val progress = continueProgress
        val user = username
        val srv = serverUrl
        val pass = password
        val seriesTitle = series?.title ?: series?.name
        if (episode == null || progress == null || user == null || srv == null || pass == null) {
            Toast.makeText(this, "Nenhum episódio para retomar", Toast.LENGTH_SHORT).show()
            return
        }
        // If the episode's season has no group, the player gets a one-item list holding just this
        // episode.
        val seasonEpisodes = episodesBySeason[episode.seasonNumber].orEmpty()
            .ifEmpty { listOf(episode) }
        val currentIndex = seasonEpisodes.indexOfFirst { it.episodeId == episode.episodeId }
        startPlayer(episode, seasonEpisodes, if (currentIndex >= 0) currentIndex else 0, user, srv, pass, seriesTitle, progress.currentPosition)
    }

    private fun updateLoadingVisibility(isLoading: Boolean) {
        progressLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        txtLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Cancels any running prefetches so none of them updates the adapter after the activity is
        // destroyed.
        pendingJobs.values.forEach { it.cancel() }
        pendingJobs.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Returning from the player refreshes the continue button from new progress, redraws the
        // episode rows so their progress shows, and rechecks the favorite state.
        updateContinueButton()
        if (::episodeAdapter.isInitialized) {
            episodeAdapter.notifyDataSetChanged()
        }
        updateFavoriteButton()
    }
}
