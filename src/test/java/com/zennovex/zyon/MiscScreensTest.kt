/*
 * Runs Robolectric tests for several secondary screens. Each test logs in through StandIn,
 * sometimes also fetches the panel with authenticateByMac and syncs the catalogue, then builds one
 * activity and checks what it shows or what another screen will later read. Background work
 * finishes off the main thread, so await idles the main looper between short sleeps until a
 * condition holds. RecyclerView.click waits for a bound view holder before it clicks. Every test
 * ends with StandIn.reset.
 */
package com.zennovex.zyon

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wireguard.android.backend.Tunnel
import com.zennovex.zyon.adapters.KidsContentAdapter
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.testing.StandIn
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.EpisodeProgressManager
import com.zennovex.zyon.utils.SettingsPreferences
import com.zennovex.zyon.utils.SettingsPreferences.SortOrder.ALPHABETICAL
import com.zennovex.zyon.utils.VodProgressManager
import com.zennovex.zyon.vpn.WireGuardManager
import kotlinx.coroutines.runBlocking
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

/** Search, Kids, Sport, Settings and Playlist screens behind a login to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MiscScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val db get() = DatabaseHelper.getInstance(context)

    @After
    fun reset() = StandIn.reset()

    /** Idles the main looper until [done] holds (work on Dispatchers.IO comes back through it). */
    private fun await(done: () -> Boolean) {
        // Tries up to 500 times, 20 ms apart, or about 10 seconds of sleeping, before failing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun RecyclerView.click(position: Int) {
        // The holder exists only once the adapter has bound that position, so clicking earlier
        // would dereference null.
        await { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun loginAndPanel() = StandIn.login(context).also {
        // runBlocking makes the panel call finish before the caller builds a screen that reads its
        // result.
        runBlocking { PanelService(context, db).authenticateByMac() }
    }

    @Test
    fun searchFillsThreeRowsAndHidesAdultTitles() {
        StandIn.sync(context, StandIn.login(context))
        val activity = Robolectric.buildActivity(GlobalSearchActivity::class.java).setup().get()
        val edit = activity.findViewById<EditText>(R.id.edtSearch)
        val subtitle = activity.findViewById<TextView>(R.id.txtSubtitle)
        val rows = listOf(R.id.recyclerLive, R.id.recyclerVod, R.id.recyclerSeries).map { activity.findViewById<RecyclerView>(it) }
        fun counts() = rows.map { it.adapter!!.itemCount }
        // Waits until the screen enables the search field before typing into it.
        await { edit.isEnabled }

        // An adult title (in the name, as servers send movies) is in the database but not in the row.
        db.saveVodStreams("demo", "99", listOf(VodStream(streamId = 299L, name = "Desenho XXX")))
        // The database search returns the adult title along with the other match, so its absence
        // from the movie row below comes from the screen, not the query.
        assertEquals(2, db.searchVodStreams("demo", "en", 60).size)
        edit.setText("en")
        await { counts() == listOf(2, 1, 1) } // Desenhos TV, Noite Quente; Desenho Mágico; Turma do Desenho
        // The subtitle counts the results across the three rows, 2 + 1 + 1 = 4. The adult title is
        // not counted.
        assertEquals("4 resultados", subtitle.text.toString())
        edit.setText("e")
        // A one-letter query empties all three rows and puts the hint back in place of a count.
        await { counts() == listOf(0, 0, 0) }
        assertEquals(activity.getString(R.string.search_subtitle_hint), subtitle.text.toString())

        edit.setText("Desenhos")
        await { counts()[0] == 1 }
        rows[0].click(0)
        val live = shadowOf(activity).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, live.component!!.className)
        // The started intent carries the channel id and asks LiveActivity to start in fullscreen.
        assertEquals(107L, live.getLongExtra("extra_open_channel_id", 0))
        assertTrue(live.getBooleanExtra("extra_start_fullscreen", false))
    }

    @Test
    fun kidsShowsTheMoviesAndSeriesOfThePanelsKidsCategories() {
        StandIn.sync(context, loginAndPanel())
        val activity = Robolectric.buildActivity(KidsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerKids)
        await { list.adapter!!.itemCount > 0 }
        // Panel keywords kids,infantil,desenho,anima: "Kids Desenhos" movies, "Infantil Animação" series.
        assertEquals(listOf(205L, 206L, 304L), (list.adapter as KidsContentAdapter).currentList.map { it.contentId })
        // Position 2 is the series, and clicking it opens SeriesInfoActivity rather than a movie
        // screen.
        list.click(2)
        assertEquals(SeriesInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun sportLoadsTheSportsPageInItsWebView() {
        StandIn.login(context)
        val activity = Robolectric.buildActivity(SportActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The expected URL comes from HorizonRegistry itself, so a change of endpoint needs no
        // change to this test.
        assertEquals(HorizonRegistry.getSportEndpoint(context), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun settingsActionsChangeWhatTheScreensRead() {
        loginAndPanel()
        // The history files are named after the current user key, so the key is read only after
        // login.
        val key = CacheManager.getCurrentUserKey(context)!!
        val channels = context.getSharedPreferences("recent_channels_$key", 0)
        val movies = context.getSharedPreferences("recent_movies_$key", 0)
        val series = context.getSharedPreferences("recent_series_$key", 0)
        val vodProgress = VodProgressManager.getInstance(context)
        val episodes = EpisodeProgressManager.getInstance(context)
        // Histories as Live, the movie player and the series player leave them.
        channels.edit().putString("recent_channels_ordered", "[]").commit()
        VodActivity.saveRecentMovie(context, VodStream(streamId = 201L, name = "Rota de Fuga"))
        // The progress is saved under media key "k", so getProgress with that key finds it until
        // the clear.
        vodProgress.saveProgress("201", "demo", "k", 60_000, 120_000, "Rota de Fuga", "2024", 2, "mp4", null)
        episodes.saveProgress("3011", 301L, "h", "demo", 60_000, 120_000, 1, 1, "O Caso da Praia", "Detetives do Rio")
        series.edit().putString("recent_series_ids", "[\"301\"]").commit()

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.E2)

        // VPN, after the user's consent: up with the panel's WireGuard config, then down; the user's
        // choice is what Home's policy reads, whatever the panel sends later.
        fun toggleVpn(expected: Tunnel.State) {
            // Position 0 starts the consent activity for a result. Robolectric only records that
            // activity, so the test answers it with RESULT_OK.
            grid.click(0)
            val consent = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
            val up = expected == Tunnel.State.UP
            // Both the tunnel state and the stored preference must change. The second call waits
            // for DOWN and false.
            await { WireGuardManager.readCurrentState() == expected && PanelService.getVpnEnabledPreference(context) == up }
            runBlocking { PanelService(context, db).authenticateByMac() } // the panel's own flag is "0"
            assertEquals(up, PanelService.getVpnEnabledPreference(context))
        }
        toggleVpn(Tunnel.State.UP)
        toggleVpn(Tunnel.State.DOWN)

        // Speed test against the panel's download URL (this machine); Retry measures again.
        grid.click(1)
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        val done = activity.getString(R.string.speed_test_status_done)
        await { text(R.id.txt_status) == done }
        // The details end with the host the test measured against, here 127.0.0.1.
        assertTrue(text(R.id.txt_details)!!.endsWith("127.0.0.1"))
        activity.findViewById<Button>(R.id.btn_retry).performClick()
        // Retry sets the status back to running at once, before any measurement ends.
        assertEquals(activity.getString(R.string.speed_test_status_running), text(R.id.txt_status))
        await { text(R.id.txt_status) == done }
        activity.findViewById<Button>(R.id.btn_close).performClick()

        // Positions 2, 3 and 4 clear the channel, movie and series histories. The movie clear also
        // drops the saved movie progress, and the series clear drops the episode progress.
        grid.click(2)
        await { channels.all.isEmpty() }
        grid.click(3)
        await { movies.all.isEmpty() && vodProgress.getProgress("201", "demo", "k") == null }
        grid.click(4)
        await { series.all.isEmpty() && episodes.getRecentEpisodes("demo").isEmpty() }

        // Parental password (read by Live from parental_control): a wrong old one is refused.
        val parental = context.getSharedPreferences("parental_control", 0)
        // Writes old and new into the latest dialog's two text fields, then clicks its button.
        fun passwordDialog(old: String, new: String) {
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.h0).setText(old)
            dialog.findViewById<EditText>(R.id.j0).setText(new)
            dialog.findViewById<Button>(R.id.N).performClick()
        }
        grid.click(5)
        passwordDialog("1234", "4321")
        // A wrong old password shows a toast and stores nothing.
        assertEquals(activity.getString(R.string.h0), ShadowToast.getTextOfLatestToast())
        assertEquals(null, parental.getString("password", null))
        // With no password stored yet, 0000 is accepted as the old one and the new one is saved.
        passwordDialog("0000", "4321")
        assertEquals("4321", parental.getString("password", null))

        // Orders, read by Live, Movies and Series through SettingsPreferences.
        for (position in 6..8) {
            grid.click(position)
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RadioButton>(R.id.r2).isChecked = true
            dialog.findViewById<Button>(R.id.N).performClick()
        }
        assertEquals(
            listOf(ALPHABETICAL, ALPHABETICAL, ALPHABETICAL),
            listOf(SettingsPreferences.getChannelOrder(context), SettingsPreferences.getMovieOrder(context), SettingsPreferences.getSeriesOrder(context))
        )
    }

    @Test
    fun playlistShowsPanelDataAndAClickSelectsThatLogin() {
        // This first login is the one a click selects later. The second login adds another saved
        // entry.
        val demo = loginAndPanel()
        StandIn.login(context, "teste", "teste123")
        val activity = Robolectric.buildActivity(PlaylistActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(Resources2.LayoutRes.recyclerPlaylist)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // Three tiles show: the two logins and one tile that opens LoginActivity, as the click on
        // position 2 shows.
        await { grid.adapter!!.itemCount == 3 && activity.findViewById<View>(R.id.qrImageView).visibility == View.VISIBLE }
        assertEquals(
            listOf("Zyon TV - suporte 24h", "+55 11 90000-0000", "2EFD294B", "v2.7"),
            listOf(text(R.id.footerNoteText), text(R.id.txtZap), text(R.id.txtMacAddress), text(Resources2.LayoutRes.txtVersion))
        )

        grid.click(2)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        grid.click(0)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        // The chosen login becomes the last selected one in the database before the restart
        // starts.
        assertEquals(demo.id, db.getLastSelectedAuth()!!.id)
        // The restart goes through the launcher, which opens that login's Home.
        assertEquals(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component, shadowOf(activity).nextStartedActivity.component)
    }
}
