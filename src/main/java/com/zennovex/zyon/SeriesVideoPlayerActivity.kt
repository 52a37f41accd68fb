/*
 * onCreate decodes the current episode and the episode list from the intent and fixes
 * currentIndex. It writes a VodStream built from the episode into the intent before the inherited
 * player starts, then hooks playNext to the end of playback. The overrides swap out the movie
 * behaviour: buildStreamUrl targets the episode, persistProgress writes episode progress, and
 * saveLastWatched moves the series to the front of a per-user recent list. currentIndex is the one
 * cursor that episode, the overrides and playNext all read.
 */
package com.zennovex.zyon

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.navigation.DeltaStreamMux
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.utils.CacheKeys
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.EpisodeProgressManager

/**
 * The movie player (controls, tracks, resume) playing a series episode, started by
 * SeriesInfoActivity. Progress goes to EpisodeProgressManager under the key the episode list and
 * the info screen read; at the end of an episode the next one of all_episodes_json plays.
 */
class SeriesVideoPlayerActivity : VideoPlayerActivity() {

    /**
     * onBufferingChanged always returns Unit, whatever the buffering state.
     */
    companion object {
        // The player's buffering callback (SeriesBooleanMapper): nothing is shown for it.
        @JvmStatic
        fun onBufferingChanged(buffering: Boolean): Any = Unit

        // A dialog's Cancel button (SeriesDialogClickListener).
        @JvmStatic
        fun onDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    private var episodes: List<SeriesEpisode> = emptyList()
    private var currentIndex = 0
    private var seriesId = 0L
    private var seriesTitle: String? = null
    private lateinit var progressManager: EpisodeProgressManager

    /**
     * Null when currentIndex is outside the list, which includes an empty list.
     */
    private val episode: SeriesEpisode? get() = episodes.getOrNull(currentIndex)

    override fun onCreate(savedInstanceState: Bundle?) {
        val gson = Gson()
        val current = intent.getStringExtra("episode_json")?.let { gson.fromJson(it, SeriesEpisode::class.java) }
        val all: List<SeriesEpisode>? = intent.getStringExtra("all_episodes_json")
            ?.let { gson.fromJson(it, object : TypeToken<List<SeriesEpisode>>() {}.type) }
        // The full list wins; when it is missing or empty the current episode alone is played, and
        // with neither the list is empty.
        episodes = all.orEmpty().ifEmpty { listOfNotNull(current) }
        // The passed index is used only if it points at the current episode; otherwise the episode
        // is searched for by id, and a miss falls back to 0. Example: current_index 3 while the
        // episode sits at index 5 gives 5.
        currentIndex = intent.getIntExtra("current_index", 0).takeIf { episodes.getOrNull(it)?.episodeId == current?.episodeId }
            ?: episodes.indexOfFirst { it.episodeId == current?.episodeId }.coerceAtLeast(0)
        // Without series_id, the current episode's seriesId is used, else 0.
        seriesId = intent.getLongExtra("series_id", current?.seriesId ?: 0L)
        seriesTitle = intent.getStringExtra("series_title")
        progressManager = EpisodeProgressManager.getInstance(this)
        // The movie player reads its item from vod_stream_json; without an episode it finishes.
        episode?.let { intent.putExtra("vod_stream_json", gson.toJson(asStream(it))) }
        super.onCreate(savedInstanceState)
        // If the parent finished during setup, the end-of-playback hook is not installed.
        if (isFinishing) return
        playerManager.setOnEnded { playNext() }
    }

    /**
     * A non-numeric episode id becomes stream id 0. Null title parts are dropped, so "Show",
     * "S01E02" and "Pilot" give "Show - S01E02 - Pilot".
     */
    private fun asStream(episode: SeriesEpisode) = VodStream(
        streamId = episode.episodeId.toLongOrNull() ?: 0L,
        title = listOfNotNull(seriesTitle, episode.episodeCode, episode.title).joinToString(" - "),
        streamIcon = episode.posterUrl ?: episode.coverUrl,
        containerExtension = episode.extension
    )

    /** <server>/series/<user>/<password>/<episode id>.<ext>; any failure gives "" as for movies. */
    override fun buildStreamUrl(stream: VodStream): String {
        val current = episode ?: return ""
        return try {
            val server = intent.getStringExtra("server_url").orEmpty()
            val user = intent.getStringExtra("username").orEmpty()
            val pass = intent.getStringExtra("password").orEmpty()
            // A missing server, user or password returns "" before OrbitTokenGate is reached.
            if (server.isEmpty() || user.isEmpty() || pass.isEmpty()) return ""
            OrbitTokenGate.enforce(this, OrbitTokenGate.Operation.VOD_PLAY)
            // An episode without an extension is requested as mp4.
            DeltaStreamMux.buildSeriesStreamUrl(this, server, user, pass, current.episodeId, current.extension ?: "mp4")
        } catch (e: Exception) {
            ""
        }
    }

    override fun persistProgress(position: Long, duration: Long) {
        // The intent's username comes first, then the inherited one; with neither, or with no
        // episode, nothing is saved.
        val user = intent.getStringExtra("username") ?: username ?: return
        val current = episode ?: return
        try {
            progressManager.saveProgress(
                current.episodeId, seriesId, progressKey(current), user, position, duration,
                current.seasonNumber, current.episodeNumber, current.title, seriesTitle
            )
        } catch (e: Exception) {
        }
    }

    /** The key EpisodeAdapter and SeriesInfoActivity build for the same episode. */
    private fun progressKey(episode: SeriesEpisode) = CacheKeys.episodeCacheKey(
        episodeId = episode.episodeId,
        seriesId = episode.seriesId,
        tmdbId = episode.tmdbId,
        title = episode.title,
        season = episode.seasonNumber,
        episode = episode.episodeNumber
    )

    /** The series heads the Recentes list of the series screen (recent_series_ids, newest first). */
    override fun saveLastWatched(stream: VodStream) {
        try {
            val prefs = getSharedPreferences("recent_series_${CacheManager.getCurrentUserKey(this)}", Context.MODE_PRIVATE)
            val type = object : TypeToken<List<String>>() {}.type
            // A missing or null stored list starts empty.
            val ids = Gson().fromJson<List<String>>(prefs.getString("recent_series_ids", "[]"), type).orEmpty()
            // Example: stored ["7", "12", "3"] and series 12 give ["12", "7", "3"]; the list is
            // never shortened.
            val updated = listOf(seriesId.toString()) + ids.filter { it != seriesId.toString() }
            prefs.edit().putString("recent_series_ids", Gson().toJson(updated)).apply()
        } catch (e: Exception) {
        }
    }

    private fun playNext() {
        val duration = playerManager.getDuration()
        // The finished episode is saved at its full duration before playback moves on; a duration
        // of 0 or less skips the save.
        if (duration > 0) persistProgress(duration, duration)
        // After the last episode the player closes.
        if (currentIndex + 1 >= episodes.size) {
            finish()
            return
        }
        currentIndex++
        val next = episode ?: return
        // vodStream is replaced so that it matches the new currentIndex.
        vodStream = asStream(next)
        // The next episode starts from its beginning.
        intent.putExtra("start_position", 0L)
        // The title view is optional; when it is absent only the video changes.
        findViewById<TextView>(R.id.txtTitle)?.text = vodStream?.title
        loadVideo()
    }
}
