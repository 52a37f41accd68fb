package com.zennovex.zyon.network

import android.content.Context
import com.google.gson.JsonParser
import com.zennovex.zyon.R
import com.zennovex.zyon.navigation.DeltaStreamMux
import com.zennovex.zyon.navigation.HorizonRegistry
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/** The app's HTTPS clients against the stand-in server, trusted through the test JVM's trust store. */
@RunWith(RobolectricTestRunner::class)
class PlayerApiClientTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val portal get() = HorizonRegistry.getDefaultPortalBaseUrl(context)

    private fun api(password: String, action: String) =
        "$portal/player_api.php?username=demo&password=$password&action=$action"

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            System.setProperty("zyon.server.base", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("zyon.server.base")
        }
    }

    @Test
    fun catalogAndStreamsComeOverTrustedHttps() = runBlocking {
        val body = PlayerApiClient.fetchBody("get_vod_streams", api("demo123", "get_vod_streams&category_id=12"),
            PlayerApiClient.ClientKind.CONTENT)
        val movies = JsonParser.parseString(body).asJsonArray
        // more than one page (100) of one category, and only that category
        assertEquals(130, movies.size())
        assertTrue(movies.all { it.asJsonObject["category_id"].asString == "12" })

        assertNull(PlayerApiClient.fetchBody("get_vod_streams", api("wrong", "get_vod_streams"), PlayerApiClient.ClientKind.CONTENT))

        val live = DeltaStreamMux.buildLiveStreamUrl(context, portal, "demo", "demo123", "101", "ts")
        ServiceClients.getPrimaryClient().newCall(Request.Builder().url(live).build()).execute().use {
            assertEquals(200, it.code)
            assertEquals("video/mp2t", it.header("Content-Type"))
            // the native default user agent is the app's setting
            assertEquals(context.getString(R.string.default_user_agent), it.request.header("User-Agent"))
        }
    }

    @Test
    fun unchangedCatalogAnswers304() = runBlocking {
        val url = api("demo123", "get_live_streams")
        val kind = PlayerApiClient.ClientKind.CONTENT
        val first = PlayerApiClient.fetchResponse("get_live_streams", url, kind)!!
        assertEquals(200, first.statusCode)
        val byEtag = PlayerApiClient.fetchResponse("get_live_streams", url, kind, false, false, first.etag, null)!!
        assertEquals(304, byEtag.statusCode)
        assertNull(byEtag.body)
        val byDate = PlayerApiClient.fetchResponse("get_live_streams", url, kind, false, false, null, first.lastModified)!!
        assertEquals(304, byDate.statusCode)
        // another answer (other filter) does not match the stored ETag
        val other = PlayerApiClient.fetchResponse("get_live_streams", "$url&category_id=2", kind, false, false, first.etag, null)!!
        assertEquals(200, other.statusCode)
    }
}
