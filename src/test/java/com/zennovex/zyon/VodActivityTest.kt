/*
 * Exercises VodActivity's category list, paging, search, favourites and its play-and-resume path
 * against the StandIn server's catalogue. Each test logs in and syncs through StandIn, builds the
 * activity and waits for filteredMovies to fill. Extension helpers find the grid, click a category
 * row and open an item's options dialog. Loading runs off the main thread, so until alternates
 * real sleeps with advancing the main looper's clock, which also lets delayed tasks such as the
 * search debounce fire. After each test, the database singleton is dropped.
 */
package com.zennovex.zyon

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.testing.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The movies screen and its player against the stand-in's catalogue (130 movies in "Clássicos"). */
@RunWith(RobolectricTestRunner::class)
class VodActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StandIn.reset()

    // Database and network work runs on IO threads; the main looper's clock moves 50 ms a round.
    private fun until(condition: () -> Boolean) {
        // The timeout is 15 s of wall-clock time, because the looper's clock only moves when the
        // test advances it.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            // Advancing the paused clock 50 ms per round runs posted tasks and also fires delayed
            // ones that come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun openMovies(): VodActivity {
        // The screen reads the selected auth and the stored catalogue, so both have to exist
        // before it is built.
        StandIn.sync(app, StandIn.login(app))
        val activity = Robolectric.buildActivity(VodActivity::class.java).setup().get()
        // Right after setup, filteredMovies is still empty, because the activity loads off the
        // main thread.
        until { activity.filteredMovies.isNotEmpty() }
        return activity
    }

    private val VodActivity.grid get() = findViewById<RecyclerView>(R.id.recycler_vod)
    private val VodActivity.ids get() = filteredMovies.map { it.streamId }

    private fun VodActivity.clickCategory(name: String) {
        val list = findViewById<RecyclerView>(R.id.recycler_vod_categories)
        // The position comes from the activity's full category list, which the test takes to match
        // the adapter's positions; an unknown name gives -1 and the click then fails at the !!.
        val position = VodActivity.getFullCategoriesList(this).indexOfFirst { it.categoryName == name }
        list.scrollToPosition(position)
        // RecyclerView binds holders only for rows that are laid out, so after scrolling the test
        // waits for the row's holder to exist.
        until { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * An empty list counts as not in the category, so a poll cannot pass before the movies arrive.
     */
    private fun VodActivity.inCategory(id: String) = filteredMovies.isNotEmpty() && filteredMovies.all { it.categoryId == id }

    private fun VodActivity.options(position: Int): Dialog {
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Clicking a grid item shows its options dialog, and getLatestDialog returns the last
        // dialog shown.
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun categoryShowsItsMoviesAndTheNextPageLoadsAtTheEndOfTheGrid() {
        val activity = openMovies()
        activity.clickCategory("Clássicos")
        // The first page holds 100 of the category's 130 movies.
        until { activity.inCategory("12") && activity.grid.adapter!!.itemCount == 100 }

        // Scrolling to the last loaded row loads the next page: 100 + 30 = 130.
        activity.grid.scrollToPosition(99)
        until { activity.grid.adapter!!.itemCount == 130 }
        assertTrue(activity.inCategory("12"))
        // The number of distinct ids equals 130, so the second page repeats nothing from the
        // first.
        assertEquals(130, activity.ids.toSet().size)
    }

    @Test
    fun searchFindsByPartOfTheNameOneCharacterDoesNothingAndClearingRestoresTheCategory() {
        val activity = openMovies()
        activity.clickCategory("Clássicos")
        until { activity.inCategory("12") }
        val shown = activity.ids

        // A one-character query is expected to leave the list unchanged.
        activity.edtSearchVod.setText("R")
        // Two seconds of looper time passes any debounce delay, and the sleep plus a further idle
        // let a background search post its result; an unchanged list therefore means no search
        // ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, activity.ids)

        // A first search, then another query typed while the search before it is still running.
        activity.edtSearchVod.setText("ta")
        // Both titles contain "ta", in "Rota" and in "Floresta".
        until { activity.filteredMovies.map { it.name } == listOf("Rota de Fuga", "A Turma da Floresta") }
        activity.edtSearchVod.setText("tur")
        // Main-thread tasks run one by one until the debounced search has started, and no further.
        repeat(100) { if (!activity.isSearchLoading) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(activity.isSearchLoading)
        activity.edtSearchVod.setText("ota de f")
        // Only the last query's match may remain, even though the earlier "tur" search would have
        // found "A Turma da Floresta".
        until { activity.filteredMovies.map { it.name } == listOf("Rota de Fuga") }
        // The grid's adapter shows exactly the one filtered movie.
        assertEquals(1, activity.grid.adapter!!.itemCount)

        activity.edtSearchVod.setText("")
        // Clearing the query brings back the selected category's movies.
        until { activity.inCategory("12") }
    }

    @Test
    fun movieMadeFavouriteInItsOptionsIsListedUnderFavourites() {
        val activity = openMovies()
        val movie = activity.filteredMovies[0]
        activity.options(0).findViewById<Button>(R.id.btnFavorite).performClick()
        // The toast is read without waiting, so it must be shown during the click.
        assertEquals("${movie.name} adicionado aos favoritos", ShadowToast.getTextOfLatestToast())

        activity.clickCategory("Favoritos")
        // The favourites list must hold exactly the movie taken before it was favoured.
        until { activity.filteredMovies == listOf(movie) }
        assertEquals(1, activity.grid.adapter!!.itemCount)
    }

    @Test
    fun watchPlaysTheMovieAndLeavingMidwayOffersToContinueWhereItWasLeft() {
        val activity = openMovies()
        val movie = activity.filteredMovies[0]
        // The selected auth supplies the server URL that the expected stream address starts with.
        val auth = DatabaseHelper.getInstance(app).getLastSelectedAuth()!!

        val options = activity.options(0)
        assertEquals(movie.name, options.findViewById<TextView>(R.id.vodTitle).text)
        options.findViewById<Button>(R.id.btnWatch).performClick()
        // The Watch click started the player activity; building it from that intent hands over the
        // movie's extras.
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals(movie.name, controller.get().findViewById<TextView>(R.id.txtTitle).text)
        val player = controller.get().findViewById<PlayerView>(R.id.player_view).player!!
        // The URL is the server URL without its trailing slash, then
        // /movie/user/password/id.extension; an id of 5 with extension mp4 ends in
        // /movie/demo/demo123/5.mp4.
        assertEquals(
            "${auth.serverUrl.trimEnd('/')}/movie/demo/demo123/${movie.streamId}.${movie.containerExtension}",
            player.currentMediaItem!!.localConfiguration!!.uri.toString()
        )
        until { StandIn.played(player) }
        // A minute in, so that it is left midway even when the silence has already played out.
        player.seekTo(60_000)
        // Pausing and stopping the player activity goes through the lifecycle of leaving the
        // screen, which is what the resume offer below depends on.
        controller.pause().stop()
        // The position is read after stop, as the value the resume button is expected to carry.
        val left = player.currentPosition

        val dialog = activity.options(0)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnResume).visibility)
        dialog.findViewById<Button>(R.id.btnResume).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The values are compared as doubles within 1000 ms, allowing for the saved position
        // differing slightly from the position read after stop.
        assertEquals(left.toDouble(), intent.getLongExtra("start_position", 0).toDouble(), 1_000.0)

        val resumed = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val again = resumed.findViewById<PlayerView>(R.id.player_view).player!!
        until { StandIn.played(again) }
        // The resumed player must not start before the position it was given.
        assertTrue(again.currentPosition >= intent.getLongExtra("start_position", 0))
    }
}
