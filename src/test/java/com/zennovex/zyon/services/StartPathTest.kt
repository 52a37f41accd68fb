/*
 * Runs the services of the start path against the StandIn server over real HTTP: panel MAC login,
 * account check, catalogue sync and the access gate. Each test first starts the server to learn
 * its base URL, which the assertions compare with portals and login results. db is a getter, so
 * every use reads whatever instance getInstance holds, and reset drops that instance after each
 * test. Suspend calls run inside runBlocking.
 */
package com.zennovex.zyon.services

import android.content.Context
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.navigation.OrbitTokenGate.Operation
import com.zennovex.zyon.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start path against the stand-in server: panel MAC login, account check, catalog sync, gate. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set in startServer; reading it before then throws.
     */
    private lateinit var base: String
    private val db get() = DatabaseHelper.getInstance(context)

    @Before
    fun startServer() {
        base = StandIn.start()
    }

    @After
    fun reset() = StandIn.reset()

    @Test
    fun panelMacLoginGivesPortalsBrandingAndStoresThem() = runBlocking {
        val panel = PanelService(context, db)
        // A null response fails the test at the !!.
        val response = panel.authenticateByMac()!!
        assertTrue(response.isValid)
        // The single portal has panel id "1" and points at this server.
        assertEquals(listOf("1" to base), response.portals.map { it.panelId to it.url })
        // The MAC login stored a theme and a Wg config, which are read back through static
        // accessors given the context.
        assertEquals(2, PanelService.getHomeTheme(context))
        assertTrue(PanelService.getWgConfig(context)!!.contains("Endpoint = 127.0.0.1:51820"))

        // The portal index of this device (encoded MAC) is what the database keeps.
        assertTrue(panel.syncPortalsWithPanel())
        assertEquals(response.portals, panel.loadStoredPortals())
        // The logo comes through the panel's redirect and keeps the final name.
        assertEquals("logo_zyon_v2.png", panel.refreshHomeLogoIfNeeded()!!.name)
        assertEquals("logo_zyon_v2.png", PanelService.getHomeLogoFile(context)!!.name)
        // Registering "teste" on panel "1" succeeds with its password and returns false with a
        // wrong one.
        assertTrue(panel.registerUserInPanel("teste", "teste123", "1"))
        assertFalse(panel.registerUserInPanel("teste", "wrong", "1"))
    }

    @Test
    fun accountCheckRefusesWrongPasswordExpiredAndDisabledAccounts() = runBlocking {
        val auth = AuthService(context, db)
        val ok = auth.authenticate("demo", "demo123")
        // ok.error is the assertion message, so a failure shows the app's reason.
        assertTrue(ok.error, ok.success)
        // The login ends up on this server and portal "1".
        assertEquals(base, ok.serverUrl)
        assertEquals("1", ok.portalId)
        assertFalse(auth.authenticate("demo", "wrong").success)
        // validateSavedAuth checks against the given server, and each of these accounts gets a
        // non-null result with its own error text.
        assertEquals("Usuario vencido", auth.validateSavedAuth("vencido", "vencido123", base)!!.error)
        assertEquals("Credenciais invalidas", auth.validateSavedAuth("bloqueado", "bloqueado123", base)!!.error)
        // No expiry date is an account that does not expire.
        assertTrue(auth.validateSavedAuth("ilimitado", "ilimitado123", base)!!.success)
        // A password with characters that mean something in a URL query reaches the server as typed.
        val signs = auth.authenticate("sinais", "s&nha+1%#")
        assertTrue(signs.error, signs.success)
        assertTrue(auth.validateSavedAuth("sinais", "s&nha+1%#", base)!!.success)
    }

    @Test
    fun catalogSyncFillsTheDatabaseAndALaterSyncRefreshesIt() {
        val login = StandIn.login(context)
        // A catalog fetched but never saved (its sync was cancelled) leaves no ETag behind.
        runBlocking { ContentService(context).fetchContentPayload(base, "demo", "demo123", "live", false) }
        // A non-forced sync still runs a full sync when nothing has been stored yet.
        val first = StandIn.sync(context, login, force = false)
        assertTrue(first.reason, first.canNavigateToHome && first.performedFullSync)
        // These counts are the server's catalogue: 9 channels, 137 movies (130 of them in category
        // "12") and 5 series.
        assertEquals(9, db.countLiveItems("demo"))
        // A limit of 500 exceeds the catalogue, so every movie comes back.
        assertEquals(137, db.getVodStreams("demo", 500, 0).size)
        assertEquals(5, db.countSeriesItems("demo"))
        assertEquals(130, db.getCategoryCounts("demo", "vod")["12"])
        assertNotNull(db.getCategoriesJson("demo", "series"))

        // Fresh data: categories are fetched again, content answers 304 and stays as it was.
        val second = StandIn.sync(context, login, force = false)
        assertFalse(second.performedFullSync)
        // Categories are refreshed for all three types, in this order.
        assertEquals(listOf("live", "vod", "series"), second.updatedCategories)
        assertEquals(9, db.countLiveItems("demo"))
        // The stored ETag of an unchanged catalog gets a 304: success with nothing to persist.
        val unchanged = runBlocking { ContentService(context).fetchContentPayload(base, "demo", "demo123", "live", false) }
        assertTrue(unchanged.success && unchanged.skipped)

        // The forced sync (Home's Update) rewrites the catalog as the server has it, stored ETag or not.
        db.deleteVodsByCategory("demo", "12")
        // Deleting category 12 leaves the database out of step with the server while the ETags
        // still match, so only the forced sync brings back all 137 movies.
        assertTrue(StandIn.sync(context, login, force = true).performedFullSync)
        assertEquals(137, db.getVodStreams("demo", 500, 0).size)
    }

    @Test
    fun gateRefusesMissingOrExpiredLogin() {
        // With no selected login, catalogue access throws SecurityException.
        assertThrows(SecurityException::class.java) { OrbitTokenGate.enforce(context, Operation.CATALOG_ACCESS) }
        // Logging in needs no login.
        OrbitTokenGate.enforce(context, Operation.LOGIN_EXEC)

        val login = StandIn.login(context)
        // Once a login is selected, live playback passes the gate.
        OrbitTokenGate.enforce(context, Operation.LIVE_PLAY)
        // A saved login whose expiry has passed since, once selected, is refused everywhere.
        db.setSelectedAuth(db.saveAuth(login.serverUrl, "vencido", "vencido123", "1", "1577836800"))
        for (op in listOf(Operation.CATALOG_ACCESS, Operation.LIVE_PLAY, Operation.VOD_PLAY)) {
            assertThrows(SecurityException::class.java) { OrbitTokenGate.enforce(context, op) }
        }
        // The gate's SecurityException also stops the sync and propagates out of runBlocking.
        assertThrows(SecurityException::class.java) { StandIn.sync(context, db.getLastSelectedAuth()!!) }
    }
}
