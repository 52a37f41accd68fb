/*
 * Runs Robolectric tests that drive LiveActivity after StandIn.login and StandIn.sync have filled
 * the database. They read the screen through its recycler rows and through the URI of the player's
 * current media item. Every test starts in open, which builds the activity and waits for the first
 * category's channels, and ends in close, which tears the activity down before StandIn.reset.
 * Loading finishes off the main thread, so the checks poll with waitFor, which idles the main
 * looper between short sleeps.
 */
package com.zennovex.zyon

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.testing.StandIn
import org.junit.After
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The live screen against the stand-in server, after a login and a catalog sync. */
@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {
    private lateinit var base: String
    private lateinit var controller: ActivityController<LiveActivity>
    /**
     * This is a getter rather than a stored value, so it follows controller when a test replaces
     * it.
     */
    private val activity get() = controller.get()

    @Before
    fun open() {
        val context = RuntimeEnvironment.getApplication()
        val auth = StandIn.login(context)
        StandIn.sync(context, auth)
        // Trailing slashes are trimmed so that expected URLs can be written as base plus a path.
        base = auth.serverUrl.trimEnd('/')
        controller = Robolectric.buildActivity(LiveActivity::class.java).setup()
        waitFor { channels() == listOf("Zyon News", "Jornal 24h") }
    }

    @After
    fun close() {
        controller.pause().stop().destroy()
        StandIn.reset()
    }

    @Test
    fun opensWithTheSpecialRowsTheStoredCategoriesAndTheFirstCategorysChannelsPlaying() {
        assertEquals(
            listOf("Pesquisar", "Favoritos", "Recentes", "Notícias", "Esportes", "Infantil", "Filmes 24h", "Adultos +18"),
            rows(R.id.recyclerCategory, R.id.category_name)
        )
        // category_items shows the channel count as text. Notícias is the first stored category,
        // and its two channels are the ones open waited for.
        assertEquals("2", row(R.id.recyclerCategory, "Notícias").findViewById<TextView>(R.id.category_items).text)
        // The URL has the form base/live/username/password/streamId.ts. The first channel plays as
        // soon as the screen opens, with no click.
        assertEquals("$base/live/demo/demo123/101.ts", playingUrl())
    }

    @Test
    fun channelClickHandsItsStreamUrlToThePlayer() {
        row(R.id.recyclerChannel, "Jornal 24h").performClick()
        idle()
        assertEquals("$base/live/demo/demo123/102.ts", playingUrl())
        assertEquals("Jornal 24h", activity.findViewById<TextView>(R.id.txtPlayingChannelName).text)
    }

    @Test
    fun favouriteToggledOnAChannelShowsUnderFavoritos() {
        // A long click on a channel toggles it as a favourite. After the looper runs, the
        // Favoritos row counts 1.
        row(R.id.recyclerChannel, "Jornal 24h").performLongClick()
        idle()
        assertEquals("1", row(R.id.recyclerCategory, "Favoritos").findViewById<TextView>(R.id.category_items).text)
        row(R.id.recyclerCategory, "Favoritos").performClick()
        waitFor { channels() == listOf("Jornal 24h") }
    }

    @Test
    fun adultCategoryAsksTheParentalPasswordAndRefusesAWrongOne() {
        row(R.id.recyclerCategory, "Adultos +18").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtPassword).setText("1234")
        // A wrong password keeps the dialog open, so the same dialog is used again for the right
        // password below.
        dialog.findViewById<Button>(R.id.btnConfirm).performClick()
        idle()
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast())
        // After a refusal, the channels of the previous category stay on screen.
        assertEquals(listOf("Zyon News", "Jornal 24h"), channels())

        dialog.findViewById<EditText>(R.id.edtPassword).setText("0000")
        dialog.findViewById<Button>(R.id.btnConfirm).performClick()
        waitFor { channels() == listOf("Noite Quente") }
    }

    @Test
    fun playingChannelsEpgShowsTheNextProgrammeInFullscreenAndCatchUpListsItsProgrammes() {
        // Recents, last watched and the EPG load 100 ms after a channel starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Waits until the EPG list has rows before reading them.
        waitFor { rows(R.id.recyclerEpg, R.id.epg_title).isNotEmpty() }
        // The expected programmes are read from the data file under stubs/server, relative to the
        // test's working directory, under the channel key zyon.news.
        val data = JsonParser.parseString(File("stubs/server/stand-in-data.json").readText()).asJsonObject
        val programmes = data["epg"].asJsonObject["zyon.news"].asJsonArray.map { it.asJsonObject }
        val titles = rows(R.id.recyclerEpg, R.id.epg_title)
        assertEquals(4, titles.size)
        // The titles are checked only as a subset of the channel's programmes, not in order.
        assertTrue(titles.toString(), programmes.map { it["title"].asString }.containsAll(titles))
        // Fullscreen: the next programme is the one that starts when the current one ends.
        activity.findViewById<View>(R.id.playerView).performClick()
        assertEquals("Próximo: ${titles[1]}", activity.findViewById<TextView>(R.id.nextEpgOverlay).text)

        activity.findViewById<View>(R.id.btnCatchUp).performClick()
        idle()
        // The catch-up screen uses Resources2 ids. It lists one description for each EPG title
        // shown.
        assertEquals("Programação - Zyon News", activity.findViewById<TextView>(Resources2.LayoutRes.k3).text)
        val descriptions = rows(Resources2.LayoutRes.x2, R.id.tv_epg_description)
        assertEquals(titles.size, descriptions.size)
        assertTrue(programmes.map { it["description"].asString }.containsAll(descriptions))
    }

    @Test
    fun anAccountWhosePasswordHasUrlCharactersPlaysToo() {
        // The activity built in open is destroyed before the second account logs in, so the
        // rebuilt activity reads the new login.
        controller.pause().stop().destroy()
        val context = RuntimeEnvironment.getApplication()
        StandIn.sync(context, StandIn.login(context, "sinais", "s&nha+1%#"))
        controller = Robolectric.buildActivity(LiveActivity::class.java).setup()
        waitFor { channels() == listOf("Zyon News", "Jornal 24h") }
        // The password reaches the URL percent-encoded, with & as %26, + as %2B, % as %25 and # as
        // %23, so it stays a single path segment.
        assertEquals("$base/live/sinais/s%26nha%2B1%25%23/101.ts", playingUrl())
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        // A URL that is built correctly is not enough: the test also waits until StandIn.played
        // reports true for this player.
        waitFor { StandIn.played(player) }
    }

    @Test
    fun playbackComesBackWhenTheScreenIsShownAgainAfterStop() {
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        controller.pause().stop()
        // Stopping the screen must leave the player in STATE_IDLE. Restarting and resuming must
        // prepare it again with playWhenReady set.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        controller.restart().resume()
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
        assertTrue(player.playWhenReady)
    }

    /**
     * Runs only the main-looper tasks that are due now. Delayed tasks wait for idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries up to 400 times, 25 ms apart, or about 10 seconds of sleeping. On timeout it fails
     * with the channels on screen, which helps to read the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out; channels shown: ${channels()}")
    }

    /**
     * Forces an 800 by 2000 pixel layout so the RecyclerView creates child views. Without a layout
     * pass, childCount stays 0 and every list reads as empty.
     */
    private fun recycler(id: Int): RecyclerView = activity.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 800, 2000)
    }

    /**
     * Only rows laid out as children are read, so items below the 2000 pixel height are missed.
     */
    private fun rows(recyclerId: Int, textId: Int): List<String> = recycler(recyclerId).let { r ->
        (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    private fun channels() = rows(R.id.recyclerChannel, R.id.channel_name)

    /**
     * Matches a row by category_name, or by channel_name in the channel list. first throws when no
     * row has that text.
     */
    private fun row(recyclerId: Int, text: String): View = recycler(recyclerId).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }
            .first { row -> (row.findViewById<TextView>(R.id.category_name) ?: row.findViewById(R.id.channel_name)).text == text }
    }

    /**
     * A null uri prints as "null", so a missing player or media item fails the comparison with a
     * readable value.
     */
    private fun playingUrl() =
        activity.findViewById<PlayerView>(R.id.playerView).player?.currentMediaItem?.localConfiguration?.uri.toString()
}
