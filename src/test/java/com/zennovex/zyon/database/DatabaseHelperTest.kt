/*
 * Checks DatabaseHelper's saved logins, bulk catalogue sessions, category counts, paging, search,
 * episodes and reopening under Robolectric. Every test uses the process-wide instance from
 * getInstance. Afterwards it is closed and its static instance field is cleared by reflection, so
 * the next test's new application gets a new helper. Rows are built either from JSON through Gson,
 * so that the models' own field mapping applies, or from model constructors.
 */
package com.zennovex.zyon.database

import com.google.gson.Gson
import com.zennovex.zyon.models.LiveStream
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.models.VodStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {
    /**
     * JUnit creates a new test object for each test, so this runs once per test, against that
     * test's application.
     */
    private val db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
    private val server = "http://localhost:8080/"

    // Each test gets a fresh application, so the process-wide instance is dropped after it.
    @After
    fun dropInstance() {
        db.close()
        // The field is static, so the reflective set takes null as its target object.
        DatabaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Gson maps the JSON onto VodStream, which lets ids and ratings given as strings or as numbers
     * go through the model's own conversion.
     */
    private fun vod(json: String) = Gson().fromJson(json, VodStream::class.java)

    @Test
    fun savedLoginIsReadBackAsTheSelectedAuth() {
        // A new database has no selected auth.
        assertNull(db.getLastSelectedAuth())
        val alice = db.saveAuth(server, "alice", "pw", "panel1", "1900000000")
        // Each save selects the saved row, so the last one saved, bob, is the one returned.
        val bob = db.saveAuth(server, "bob", "pw2", null, null)
        assertEquals("bob", db.getLastSelectedAuth()?.username)
        db.setSelectedAuth(alice)
        // Whole-object equality shows that id, server, username, password, panel id and expiry are
        // all read back as saved.
        assertEquals(SavedAuth(alice, server, "alice", "pw", "panel1", "1900000000"), db.getLastSelectedAuth())
        // The same server and user update their row (same id) and select it again.
        assertEquals(bob, db.saveAuth(server, "bob", "new", null, null))
        // The update kept bob's row, so alice still comes first.
        assertEquals(listOf("alice", "bob"), db.getSavedAuths().map { it.username })
        assertEquals("new", db.getLastSelectedAuth()?.password)
    }

    @Test
    fun bulkSessionReplacesItsCategoriesAndCountsFollow() {
        // Server JSON as Xtream panels send it: ids as text, an empty rating.
        db.createVodBulkSession("alice", null).use {
            // An empty rating and a missing rating both read back as null, while "7.5" and 8 read
            // back as doubles.
            it.insertBatch(listOf(
                vod("""{"stream_id":"1","name":"A1","category_id":"1","rating":""}"""),
                vod("""{"stream_id":2,"name":"A2","category_id":"1","rating":"7.5"}"""),
                vod("""{"stream_id":3,"name":"B1","category_id":"2","rating":8}"""),
                vod("""{"stream_id":5,"name":"C1","category_id":"3"}""")
            ))
        }
        // The "all" key carries the total, and the empty list means no category is removed.
        db.updateCategoryCounts("alice", "vod", mapOf("1" to 2, "2" to 1, "3" to 1, "all" to 4), emptyList())
        assertEquals(listOf(null, 7.5, 8.0, null), db.getVodStreams("alice", 10, 0).map { it.rating })
        // Writing content records a last-update time for the user and type.
        assertTrue(db.getLastUpdatedForType("alice", "vod") > 0)

        // Category 1 changed and 3 is gone: only their rows are replaced, category 2 stays.
        db.createVodBulkSession("alice", setOf("1", "3")).use {
            it.insertBatch(listOf(vod("""{"stream_id":4,"name":"A3","category_id":"1"}""")))
        }
        // Listing "3" as removed drops its count along with its rows.
        db.updateCategoryCounts("alice", "vod", mapOf("1" to 1, "all" to 2), listOf("3"))
        // The kept row of category 2 comes before the newly inserted A3.
        assertEquals(listOf("B1", "A3"), db.getVodStreams("alice", 10, 0).map { it.name })
        // Loading by category returns only category 1's new row, with the id read back as a Long.
        assertEquals(listOf(4L), db.loadVodStreams("alice", "1", 10, 0).map { it.streamId })
        assertEquals(mapOf("1" to 1, "2" to 1, "all" to 2), db.getCategoryCounts("alice", "vod"))
        // A removed category's count reads as null, not zero.
        assertNull(db.getCachedCategoryCount("alice", "vod", "3"))

        // A live session replaces all of the user's channels; category_ids count as well.
        db.createLiveBulkSession("alice").use {
            // The first channel lists categories 5 and 7, so category 7 counts both channels: 5 to
            // 1 and 7 to 2.
            it.insertBatch(listOf(LiveStream(streamId = 10, categoryId = "5", categoryIds = listOf(5, 7)), LiveStream(streamId = 11, categoryId = "7")))
        }
        assertEquals(2, db.countLiveItemsByCategory("alice", "7"))
        assertEquals(mapOf("5" to 1, "7" to 2), db.getLiveCategoryCounts("alice"))
        // A new live session empties the user's channels before its insert, leaving only channel
        // 11.
        db.createLiveBulkSession("alice").use { it.insertBatch(listOf(LiveStream(streamId = 11, categoryId = "7"))) }
        assertEquals(listOf(11L), db.getLiveStreams("alice").map { it.streamId })
        assertEquals(1, db.countLiveItems("alice"))
    }

    @Test
    fun pagedLoadAndSearchWithLimit() {
        // The category id is it % 2, so shows 1, 3 and 5 are in "1" and shows 2 and 4 are in "0".
        db.createSeriesBulkSession("bob", null).use { session ->
            session.insertBatch((1..5).map { SeriesStream(seriesId = it.toLong(), name = "Show $it", categoryId = "${it % 2}") })
        }
        // A limit of 2 with offset 2 skips shows 1 and 2.
        assertEquals(listOf(3L, 4L), db.loadSeries("bob", 2, 2).map { it.seriesId })
        // Category "1" holds 1, 3 and 5; offset 1 skips show 1.
        assertEquals(listOf(3L, 5L), db.getSeriesItemsByCategory("bob", "1", 10, 1).map { it.seriesId })
        // Matching ignores case, and the limit keeps the first two shows.
        assertEquals(listOf(1L, 2L), db.searchSeriesStreams("bob", "show", 2).map { it.seriesId })
        assertEquals(5, db.searchSeriesStreams("bob", "SHOW").size)
        // Search is per user, and alice has no series.
        assertTrue(db.searchSeriesStreams("alice", "show", 10).isEmpty())
        // LIKE wildcards in the query are taken literally.
        assertTrue(db.searchSeriesStreams("bob", "%", 10).isEmpty())
        // Rows come back in stored order rather than the order asked for, and the unknown id 99 is
        // dropped.
        assertEquals(listOf(2L, 4L), db.loadSeriesByIds("bob", listOf("4", "2", "99")).map { it.seriesId })
        assertEquals(2, db.countSeriesItemsByCategory("bob", "0"))
    }

    @Test
    fun episodesAreReplacedAndDetailsFilledIn() {
        val episode = SeriesEpisode(episodeId = "e2", seriesId = 7, seasonNumber = 1, episodeNumber = 2, posterUrl = "old.jpg")
        // Saved as e2 then e1, the episodes read back as e1 then e2, in episode-number order.
        db.saveSeriesEpisodes("bob", 7, listOf(episode, episode.copy(episodeId = "e1", episodeNumber = 1)))
        // The series id is passed as text; the null last argument leaves the stored poster as it
        // was, as the next-but-one assertion shows.
        db.updateEpisodeDetails("7", "e2", "Plot", null)
        assertEquals(listOf("e1", "e2"), db.getSeriesEpisodes("bob", 7).map { it.episodeId })
        assertEquals(episode.copy(overview = "Plot"), db.getSeriesEpisodes("bob", 7)[1])
        // Saving again replaces the series' whole episode list.
        db.saveSeriesEpisodes("bob", 7, listOf(episode))
        assertEquals(1, db.getSeriesEpisodes("bob", 7).size)
    }

    @Test
    fun reopensAfterCloseAndASessionOutlivesIt() {
        db.saveAuth(server, "alice", "pw", null, null)
        // Closing does not clear the singleton, so the next call works on the same helper again.
        db.close()
        assertEquals("alice", db.getLastSelectedAuth()?.username)
        val session = db.createLiveBulkSession("alice")
        db.close() // a screen finishing while a sync runs
        session.insertBatch(listOf(LiveStream(streamId = 1, name = "One")))
        session.close()
        // The rows inserted after the helper was closed are counted once the session has closed.
        assertEquals(1, db.countLiveItems("alice"))
    }
}
