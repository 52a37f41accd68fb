package com.zennovex.zyon

import androidx.appcompat.app.AppCompatActivity
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.models.SeriesInfoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeriesInfoActivity : AppCompatActivity() {
    private class FinishActivityTask(
        private val activity: SeriesInfoActivity
    ) {
        fun run() {
            activity.finish()
        }
    }

    private class ShowUnauthorizedTask(
        private val activity: SeriesInfoActivity
    ) {
        fun run() {
            android.widget.Toast.makeText(activity, "Usuário não autenticado", android.widget.Toast.LENGTH_LONG).show()
            activity.finish()
        }
    }

    private class ApplySavedAuthTask(
        private val activity: SeriesInfoActivity,
        private val auth: SavedAuth
    ) {
        /**
         * Credentials are assigned before the refresh calls run.
         */
        fun run() {
            activity.username = auth.username
            activity.serverUrl = auth.serverUrl
            activity.password = auth.password
            activity.episodeAdapter.setSeriesId(auth.username)
            activity.refreshContinueButton()
            activity.refreshFavoriteButton()
        }
    }

    private class ShowNoContentTask(
        private val activity: SeriesInfoActivity,
        private val seriesId: Long?
    ) {
        fun run(): Int {
            activity.setLoading(false)
            android.widget.Toast.makeText(activity, "Sem conteúdo.", android.widget.Toast.LENGTH_LONG).show()
            // The result of Log.e, the number of bytes written, is returned.
            return android.util.Log.e("SeriesInfoActivity", "SeriesDetailsService retornou null para seriesId=$seriesId")
        }
    }

    private class ShowSeasonsTask(
        private val activity: SeriesInfoActivity,
        private val response: SeriesInfoResponse,
        private val episodes: List<SeriesEpisode>
    ) {
        fun run() {
            activity.setLoading(false)
            val seasons = response.seasons?.toList()
            // An empty episode list still reaches showSeriesData after the toast.
            if (episodes.isEmpty()) {
                android.widget.Toast.makeText(activity, "Esta série não possui episódios disponíveis.", android.widget.Toast.LENGTH_LONG).show()
            }
            activity.showSeriesData(episodes, seasons)
        }
    }

    private class ShowSeriesEpisodesTask(
        private val activity: SeriesInfoActivity,
        private val episodes: List<SeriesEpisode>
    ) {
        fun run() {
            // This path has no season list, so null is passed.
            activity.showSeriesData(episodes, null)
        }
    }

    private class ShowLoadingTask(
        private val activity: SeriesInfoActivity
    ) {
        fun run() {
            activity.setLoading(true)
        }
    }

    private class EnsureEpisodeOverviewJob(
        private val activity: SeriesInfoActivity,
        private val seriesId: String,
        private val episode: SeriesEpisode,
        private val episodeId: Long?
    ) {
        /**
         * Details are stored only when a lookup yields a non-blank overview or cover. A missing
         * TMDB id ends the job without writing anything.
         */
        suspend fun run() {
            val details = when {
                episodeId != null && episodeId > 0L -> {
                    // Fall back to the season/episode lookup when the direct lookup finds nothing
                    activity.movieDetailsService.getEpisodeById(episodeId) ?: run {
                        // Without a TMDB id the season/episode fallback cannot run, so the job
                        // returns instead of storing nulls.
                        val tmdbId = activity.getTmdbId() ?: return
                        activity.movieDetailsService.getEpisodeDetails(tmdbId, episode.seasonNumber, episode.episodeNumber)
                    }
                }
                else -> {
                    val tmdbId = activity.getTmdbId() ?: return
                    activity.movieDetailsService.getEpisodeDetails(tmdbId, episode.seasonNumber, episode.episodeNumber)
                }
            }

            val overview = details?.overview
            val stillPath = details?.stillPath
            // A null stillPath leaves the cover null. Otherwise it is appended to the fixed w500
            // image prefix.
            val coverUrl = stillPath?.let { "https://image.tmdb.org/t/p/w500$it" }
            val hasOverview = !overview.isNullOrBlank()
            val hasCover = !coverUrl.isNullOrBlank()
            // This keeps a lookup with nothing useful from reaching the database or the adapter.
            if (!hasOverview && !hasCover) {
                return
            }

            // Either overview or cover may still be null here, and both are passed as they are.
            activity.databaseHelper.updateEpisodeDetails(
                seriesId,
                episode.episodeId,
                overview,
                coverUrl
            )

            // The adapter is touched only on the main thread, and only after the database write.
            withContext(Dispatchers.Main) {
                activity.episodeAdapter.updateEpisode(
                    episode.episodeId,
                    overview = overview,
                    cover = coverUrl
                )
            }
        }
    }
}
