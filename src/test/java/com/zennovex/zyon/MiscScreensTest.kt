package com.zennovex.zyon

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.testing.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Search, Kids, Sport, Settings and Playlist screens behind a login to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MiscScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun reset() = StandIn.reset()

    /** Idles the main looper until [done] holds (work on Dispatchers.IO comes back through it). */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun sportLoadsTheSportsPageInItsWebView() {
        StandIn.login(context)
        val activity = Robolectric.buildActivity(SportActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals(HorizonRegistry.getSportEndpoint(context), shadowOf(webView).lastLoadedUrl)
    }
}
