/*
 * Runs Robolectric tests for SeriesActivity, SeriesInfoActivity and SeriesVideoPlayerActivity.
 * Each test runs after StandIn.login and StandIn.sync and ends in StandIn.reset. The info and
 * player screens are built from the intents another screen would send, so one test can follow a
 * series from the info screen into the player and back to the grid's Recentes. Rows are found by
 * any descendant TextView whose text matches. waitFor advances the main looper's clock 50 ms per
 * try, so posted and delayed work runs.
 */
package com.zennovex.zyon

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.testing.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The series grid, the series info screen and the episode player against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SeriesScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set in login before each test. infoIntent reads the username from it.
     */
    private lateinit var auth: SavedAuth

    @Before
    fun login() {
        auth = StandIn.login(context)
        StandIn.sync(context, auth)
    }

    @After
    fun reset() = StandIn.reset()

    @Test
    fun categoryShowsItsSeries() {
        val grid = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        // Five series show in the grid before any category is chosen.
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title).size == 5 }
        row(grid, R.id.recycler_series_categories, "Drama").performClick()
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title) == listOf("Detetives do Rio") }
    }

    @Test
    fun novelasShowOnlyKeywordMatchesAlsoInSearch() {
        // The novelas extra limits both the series and the categories, as the two lists below
        // show.
        val intent = Intent(context, SeriesActivity::class.java).putExtra(SeriesActivity.EXTRA_FILTER_NOVELAS, true)
        val grid = Robolectric.buildActivity(SeriesActivity::class.java, intent).setup().get()
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title) == listOf("Dorama Estrela", "Novela das Nove") }
        assertEquals(listOf("Todas as novelas", "Favoritos", "Recentes", "Novelas"),
            rows(grid, R.id.recycler_series_categories, R.id.category_name))
        grid.findViewById<EditText>(R.id.edt_series_search).apply { requestFocus(); setText("do") }
        // Advances the main looper 300 ms before polling, so delayed work queued by the typing
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title) == listOf("Dorama Estrela") }
    }

    @Test
    fun infoListsTheSeasonsAndEpisodesOfTheSeries() {
        val info = openInfo()
        assertEquals(listOf("Temporada 1", "Temporada 2"), rows(info, R.id.seasons_recycler, R.id.season_name))
        row(info, R.id.seasons_recycler, "Temporada 2").performClick()
        // The shorter season is reported to the list at once: laid out before anything posted runs, it heads the list.
        assertEquals("Volta ao Centro", rows(info, R.id.episodes_recycler, R.id.tv_episode_title).first())
        // After the posted work runs, the list settles to season 2's single episode.
        waitFor { rows(info, R.id.episodes_recycler, R.id.tv_episode_title) == listOf("Volta ao Centro") }
    }

    @Test
    fun favouriteSetOnTheInfoScreenShowsInTheGridsFavourites() {
        // A grid built afterwards shows the series as a favourite, so the click must store the
        // state beyond the info activity.
        openInfo().findViewById<View>(R.id.btn_favorite).performClick()
        val grid = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title).size == 5 }
        assertEquals(View.VISIBLE, row(grid, R.id.recycler_series, "Detetives do Rio").findViewById<View>(R.id.favorite_icon).visibility)
        row(grid, R.id.recycler_series_categories, "Favoritos").performClick()
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title) == listOf("Detetives do Rio") }
    }

    @Test
    fun episodePlayedToItsEndStartsTheNextOneAndLeavingMidwayOffersResumeAndListsItsSeriesInRecents() {
        // The controller is kept so that the same info screen can be paused and resumed after the
        // player closes.
        val controller = Robolectric.buildActivity(SeriesInfoActivity::class.java, infoIntent()).setup()
        val info = controller.get()
        waitFor { rows(info, R.id.episodes_recycler, R.id.tv_episode_title).size == 2 }
        row(info, R.id.episodes_recycler, "O Caso da Praia").performClick()
        val start = shadowOf(info).nextStartedActivity
        // A new episode starts at 0. The default of -1 tells a missing extra apart from that.
        assertEquals(0L, start.getLongExtra("start_position", -1))
        val player = Robolectric.buildActivity(SeriesVideoPlayerActivity::class.java, start).setup()
        val exo = player.get().findViewById<PlayerView>(R.id.player_view).player!!
        // %s takes the episode id. 3011 is the episode clicked, and 3012 is the next one.
        val episodeUrl = "${auth.serverUrl.trimEnd('/')}/series/demo/demo123/%s.mp4"
        assertEquals(episodeUrl.format("3011"), exo.currentMediaItem?.localConfiguration?.uri.toString())
        // Playing, then scrubbed to its end with the D-pad on the seek bar: the next episode starts.
        waitFor { StandIn.played(exo) }
        val seekBar = player.get().findViewById<SeekBar>(R.id.seekBar)
        // Each D-pad press must be handled, or check fails instead of looping forever. Pressing
        // until the progress reaches 100 scrubs the episode to its end.
        while (seekBar.progress < 100) check(seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        // Requiring more than 5 s of the next episode shows that it really plays, not just that it
        // was loaded.
        waitFor { exo.currentMediaItem?.localConfiguration?.uri.toString() == episodeUrl.format("3012") && exo.currentPosition > 5_000 }
        exo.seekTo(60_000) // left midway, even when its silence has already played out
        player.pause()
        // The position read after the pause is what the resume offer should later return.
        val left = exo.currentPosition
        player.stop().destroy()
        val grid = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title).size == 5 }
        row(grid, R.id.recycler_series_categories, "Recentes").performClick()
        waitFor { rows(grid, R.id.recycler_series, R.id.series_title) == listOf("Detetives do Rio") }

        // Back on the info screen after a pause and resume, the Continue button is shown.
        controller.pause().resume()
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.btn_continue).visibility)
        row(info, R.id.episodes_recycler, "Sombras no Morro").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.dialog_message).text.startsWith("Você parou em "))
        dialog.findViewById<View>(R.id.resume_button).performClick()
        // The positions are compared as doubles with a tolerance of 1,000 ms, so a small gap
        // between the saved and the read position still passes.
        assertEquals(left.toDouble(), shadowOf(info).nextStartedActivity.getLongExtra("start_position", -1).toDouble(), 1_000.0)
    }

    private fun infoIntent(): Intent {
        // single throws unless exactly one series has id 301.
        val series = DatabaseHelper.getInstance(context).loadSeriesByIds(auth.username, listOf("301")).single()
        return Intent(context, SeriesInfoActivity::class.java).putExtra(SeriesInfoActivity.EXTRA_SERIES_JSON, Gson().toJson(series))
    }

    private fun openInfo(): SeriesInfoActivity =
        Robolectric.buildActivity(SeriesInfoActivity::class.java, infoIntent()).setup().get().also { info ->
            waitFor { rows(info, R.id.episodes_recycler, R.id.tv_episode_title) == listOf("O Caso da Praia", "Sombras no Morro") }
        }

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            // Advances the looper clock 50 ms per try so delayed posts run. Each of the 400 tries
            // also sleeps 25 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Lays the list out at 1200 by 4000 pixels so it has child views to read.
     */
    private fun recycler(activity: android.app.Activity, id: Int): RecyclerView = activity.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1200, 4000)
    }

    private fun rows(activity: android.app.Activity, recyclerId: Int, textId: Int): List<String> =
        recycler(activity, recyclerId).let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(textId).text.toString() } }

    /**
     * Unlike the live test, a row matches when any TextView at any depth carries the text.
     */
    private fun row(activity: android.app.Activity, recyclerId: Int, text: String): View = recycler(activity, recyclerId).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }.first { v -> (v as? android.view.ViewGroup)?.let { find(it, text) } == true }
    }

    private fun find(group: android.view.ViewGroup, text: String): Boolean = (0 until group.childCount).any {
        // The recursion reaches text held in nested layouts. Views that are neither TextView nor
        // ViewGroup never match.
        when (val c = group.getChildAt(it)) { is TextView -> c.text == text; is android.view.ViewGroup -> find(c, text); else -> false }
    }
}
