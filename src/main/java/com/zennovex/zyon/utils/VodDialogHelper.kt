/*
 * Builds and shows an options dialog for one video, with actions to toggle it as a favorite and to
 * start or resume playback. showVodDialog reads the user's favorite state and saved progress for
 * the video. Progress is looked up under a media key built from the stream id, the title or name,
 * a year taken from year or releaseDate, and the container extension. The saved entry decides
 * whether one Watch button or the Resume and Watch-from-start pair is shown. Each button handler
 * does its action and then dismisses the dialog; playback goes through launchPlayer.
 */
package com.zennovex.zyon.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.zennovex.zyon.VideoPlayerActivity
import com.zennovex.zyon.R
import com.zennovex.zyon.models.VodStream

import java.util.concurrent.TimeUnit

import com.google.gson.Gson

object VodDialogHelper {

    /**
     * Entrypoint pubblico: mostra il dialog VOD.
     * - username serve per la favorites logic
     * - Dialog windowDrawable trasparente
     */
    fun showVodDialog(activity: Activity, vod: VodStream, username: String) {
        // Favorites and progress are both scoped per user, so a blank username stops the method
        // before any dialog is built.
        if (username.isBlank()) {
            Toast.makeText(activity, activity.getString(R.string.usernameRequired), Toast.LENGTH_SHORT).show()
            return
        }

        val favoriteManager = FavoriteManager.getInstance(activity)
        val progressManager = VodProgressManager.getInstance(activity)

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_vod_options, null)

        val title = dialogView.findViewById<TextView>(R.id.vodTitle)
        val progress = dialogView.findViewById<TextView>(R.id.vodProgress)
        val btnFav = dialogView.findViewById<Button>(R.id.btnFavorite)
        val btnWatch = dialogView.findViewById<Button>(R.id.btnWatch)
        val btnResume = dialogView.findViewById<Button>(R.id.btnResume)
        val btnWatchFromStart = dialogView.findViewById<Button>(R.id.btnWatchFromStart)

        title.text = vod.title
        progress.visibility = View.GONE

        val mediaKey = buildMediaKey(vod)
        val progressEntry = progressManager.getProgress(vod.streamId.toString(), username, mediaKey)
        // Resume is offered only for unfinished entries past 5000 ms, so a playback that was
        // abandoned within the first five seconds shows the plain Watch button.
        val hasProgress = progressEntry != null && !progressEntry.isCompleted && progressEntry.lastPositionMs > 5000

        val isFav = favoriteManager.isFavoriteOf(vod, username)
        btnFav.text = activity.getString(if (isFav) R.string.removeFromFavorites else R.string.addToFavorites)

        if (progressEntry != null && hasProgress) {
            btnWatch.visibility = View.GONE
            btnResume.visibility = View.VISIBLE
            btnWatchFromStart.visibility = View.VISIBLE

            // If the duration is not known (0 or less), the divisor falls back to 1 and the
            // percentage is clamped to 100. Example: 90000 ms of 3600000 ms gives 2.5, which
            // truncates to 2.
            val percent = ((progressEntry.lastPositionMs.toDouble() / (progressEntry.totalDurationMs.takeIf { it > 0 } ?: 1L)) * 100).toInt()
                .coerceIn(0, 100)

            val durationText = formatDuration(progressEntry.lastPositionMs)
            progress.visibility = View.VISIBLE
            progress.text = activity.getString(R.string.resumeProgress, durationText, percent)
        } else {
            btnWatch.visibility = View.VISIBLE
            btnResume.visibility = View.GONE
            btnWatchFromStart.visibility = View.GONE
            progress.visibility = View.GONE
        }

        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

        btnFav.setOnClickListener { onFavoriteClicked(favoriteManager, vod, username, activity, dialog, it) }
        btnWatch.setOnClickListener { onWatchClicked(activity, vod, dialog, it) }
        // The entry read while building the dialog is captured here, so Resume uses that snapshot
        // even if progress is saved again while the dialog is open.
        btnResume.setOnClickListener { onResumeClicked(progressEntry, activity, vod, dialog, it) }
        btnWatchFromStart.setOnClickListener { onWatchFromStartClicked(activity, vod, dialog, it) }
        dialog.setOnDismissListener { onDismissed(it) }

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    private fun onFavoriteClicked(
        favoriteManager: FavoriteManager,
        vod: VodStream,
        username: String,
        activity: Activity,
        dialog: AlertDialog,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        val newState = favoriteManager.toggleFavoriteOf(vod, username)
        val msg = if (newState) activity.getString(R.string.favoriteAdded, vod.title) else activity.getString(R.string.favoriteRemoved, vod.title)
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }

    private fun onWatchClicked(activity: Activity, vod: VodStream, dialog: AlertDialog, @Suppress("UNUSED_PARAMETER") view: View) {
        launchPlayer(activity, vod, null, true)
        dialog.dismiss()
    }

    private fun onResumeClicked(
        progressEntry: VodProgressManager.ProgressEntry?,
        activity: Activity,
        vod: VodStream,
        dialog: AlertDialog,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        if (progressEntry != null) {
            launchPlayer(activity, vod, progressEntry.lastPositionMs, false)
        }
        dialog.dismiss()
    }

    private fun onWatchFromStartClicked(activity: Activity, vod: VodStream, dialog: AlertDialog, @Suppress("UNUSED_PARAMETER") view: View) {
        launchPlayer(activity, vod, null, true)
        dialog.dismiss()
    }

    /**
     * Dismissal needs no extra handling; each button already dismisses the dialog after its
     * action.
     */
    private fun onDismissed(@Suppress("UNUSED_PARAMETER") dialogInterface: DialogInterface) {
    }

    private fun launchPlayer(activity: Activity, vod: VodStream, startPosition: Long?, startFromBeginning: Boolean) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra("vod_stream_json", Gson().toJson(vod))
        // An explicit position takes precedence. Otherwise startFromBeginning sends 0L. With
        // neither, no start_position extra is added. Both Watch and Watch-from-start pass 0L.
        if (startPosition != null) {
            intent.putExtra("start_position", startPosition)
        } else if (startFromBeginning) {
            intent.putExtra("start_position", 0L)
        }
        activity.startActivity(intent)
    }

    /**
     * The progress lookup in showVodDialog uses this key. Changing how the name or year is chosen
     * changes which saved entry is found.
     */
    internal fun buildMediaKey(vod: VodStream): String {
        // A blank title falls back to name. A null name gives "unknown", but a blank name is kept
        // as is.
        val preferredName = vod.title?.takeIf { it.isNotBlank() } ?: vod.name ?: "unknown"
        val year = extractYear(vod)
        return CacheKeys.streamCacheKey(vod.streamId.toString(), null, preferredName, year, vod.containerExtension)
    }

    private fun formatDuration(ms: Long): String {
        val h = TimeUnit.MILLISECONDS.toHours(ms)
        val m = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
        val s = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
        // Hours are shown only when non-zero. For example, 3725000 ms gives "1:02:05" and 65000 ms
        // gives "01:05".
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    // Primo valore numerico tra year e releaseDate (al massimo le prime 4 cifre)
    private fun extractYear(vod: VodStream): String? {
        // year is tried before releaseDate, and a blank value moves on to the next one. For
        // example, "2019-05-01" gives "2019" and "98" gives "98". "abc" is skipped, and null is
        // returned when neither value qualifies.
        val candidates = listOfNotNull(vod.year, vod.releaseDate)
        for (raw in candidates) {
            val trimmed = raw.trim()
            if (trimmed.isEmpty()) continue
            if (trimmed.length >= 4) {
                val prefix = trimmed.take(4)
                if (prefix.all { it.isDigit() }) return prefix
            } else if (trimmed.all { it.isDigit() }) {
                return trimmed
            }
        }
        return null
    }

}
