/*
 * Keeps the app's data in one SQLite database built from the SCHEMA list in the companion. Each
 * public method runs one statement or a short transaction through the query, count and
 * inTransaction helpers. Catalogue writes go through bulk sessions, which wipe and refill one
 * user's rows of one type inside a single transaction and then stamp content_updated. Reads turn
 * the stored JSON rows back into model lists with a single Gson parse. Category JSON, fetch times
 * and per-category counts sit beside the catalogue, keyed by username and type, and callers write
 * them separately.
 */
package com.zennovex.zyon.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennovex.zyon.models.LiveStream
import com.zennovex.zyon.models.Portal
import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.models.VodStream
import java.io.Closeable
import java.lang.reflect.Type

/**
 * The app's local store: saved logins, panel portals, the raw category JSON per user and type,
 * the live/vod/series catalogues per user with their per-category counts, and series episodes.
 *
 * One instance per process. Screens call close() when they finish; that only drops the open
 * connection, and the next call reopens it. Catalogue items are kept whole as Gson JSON, next to
 * the columns the queries filter and order on.
 */
class DatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DATABASE_NAME, null, DATABASE_VERSION) {

    /** What syncPortals changed: portals added, portals whose name or URL changed, portals dropped. */
    data class ChangeCounts(val inserted: Int, val updated: Int, val deleted: Int)

    /**
     * One Gson instance serves every write (toJson) and every read (fromJson), so stored rows and
     * parsed lists always use the same field mapping.
     */
    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        /**
         * Runs the tables and the index in list order on a fresh database; SQLiteOpenHelper calls
         * this only when the file has no version yet.
         */
        SCHEMA.forEach { db.execSQL(it) }
    }

    // Version 1 is the only schema so far.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    // ---- saved logins ----

    /**
     * Saves a login and makes it the selected one. The same server and username update the
     * existing row, so its id stays.
     */
    fun saveAuth(serverUrl: String, username: String, password: String, portalId: String?, expDate: String?): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put("server_url", serverUrl)
            put("username", username)
            put("password", password)
            put("portal_id", portalId)
            put("exp_date", expDate)
        }
        // The lookup and the write share one transaction, so the row that was found is the row
        // that gets changed. The update by id leaves the existing selected flag alone because
        // values has no selected column. insertOrThrow runs only when no row has this server and
        // username, so the UNIQUE constraint is not hit.
        val id = db.inTransaction {
            val existing = query("SELECT id FROM auth WHERE server_url = ? AND username = ?", serverUrl, username) { it.getLong(0) }
                .firstOrNull()
            if (existing != null) {
                db.update("auth", values, "id = ?", arrayOf(existing.toString()))
                existing
            } else {
                db.insertOrThrow("auth", null, values)
            }
        }
        // Runs after the commit as its own statement, so the saved row becomes the selected one
        // whether it was inserted or updated.
        setSelectedAuth(id)
        return id
    }

    fun getSavedAuths(): List<SavedAuth> = query("SELECT $AUTH_COLUMNS FROM auth ORDER BY id", row = ::readAuth)

    /**
     * The selected login; the newest saved one when none was selected. Every screen reads the
     * current account through this one method.
     */
    fun getLastSelectedAuth(): SavedAuth? =
        query("SELECT $AUTH_COLUMNS FROM auth ORDER BY selected DESC, id DESC LIMIT 1", row = ::readAuth).firstOrNull()

    /** Marks this login as the only selected one. */
    fun setSelectedAuth(id: Long) {
        // One statement rewrites selected on every row: 1 for this id and 0 for all others. For
        // example, rows 1, 2, 3 with id 2 become 0, 1, 0. An id that matches no row clears every
        // flag, and getLastSelectedAuth then falls back to the highest id.
        writableDatabase.execSQL("UPDATE auth SET selected = CASE WHEN id = ? THEN 1 ELSE 0 END", arrayOf(id))
    }

    /**
     * The column positions follow AUTH_COLUMNS, so any change to that list must be mirrored here.
     */
    private fun readAuth(c: Cursor) = SavedAuth(
        id = c.getLong(0),
        serverUrl = c.getString(1),
        username = c.getString(2),
        password = c.getString(3),
        portalId = c.getString(4),
        expDate = c.getString(5)
    )

    // ---- portals ----

    /** Portals in the order the panel last listed them. */
    fun loadPortals(): List<Portal> =
        query("SELECT panel_id, name, url FROM portals ORDER BY position") { Portal(it.getString(0), it.getString(1), it.getString(2)) }

    fun hasSavedPortals(): Boolean = count("SELECT COUNT(*) FROM portals") > 0

    fun getPortalByPanelId(portalId: String): Portal? =
        query("SELECT panel_id, name, url FROM portals WHERE panel_id = ?", portalId) { Portal(it.getString(0), it.getString(1), it.getString(2)) }
            .firstOrNull()

    /**
     * Makes the stored portals the given list: new ids are added, known ids take the new name, URL
     * and position, ids missing from the list are removed. A repeated id keeps its last entry.
     */
    fun syncPortals(portals: List<Portal>): ChangeCounts {
        // associateBy keeps the last portal for a repeated id but leaves it at the place where
        // that id first appeared, and that place sets its position. For example, [A, B, A2] gives
        // A2 position 0 and B position 1.
        val remote = portals.associateBy { it.panelId }
        val db = writableDatabase
        return db.inTransaction {
            // Read inside the transaction. readableDatabase returns the same open database as
            // writableDatabase, so this read sees the state that the writes below change.
            val local = loadPortals().associateBy { it.panelId }
            var inserted = 0
            var updated = 0
            remote.values.forEachIndexed { index, portal ->
                val values = ContentValues().apply {
                    put("panel_id", portal.panelId)
                    put("name", portal.name)
                    put("url", portal.url)
                    put("position", index)
                }
                val old = local[portal.panelId]
                if (old == null) {
                    db.insertOrThrow("portals", null, values)
                    inserted++
                } else {
                    // Known ids are rewritten even when nothing changed, so every position is
                    // refreshed. updated counts only the portals that are not equal to the stored
                    // one.
                    db.update("portals", values, "panel_id = ?", arrayOf(portal.panelId))
                    if (old != portal) updated++
                }
            }
            // These are ids stored locally but absent from the new list; an empty input deletes
            // every stored portal.
            val removed = local.keys - remote.keys
            removed.forEach { db.delete("portals", "panel_id = ?", arrayOf(it)) }
            ChangeCounts(inserted, updated, removed.size)
        }
    }

    // ---- categories, counts, timestamps ----

    /** Keeps the server's category array as sent, and stamps its last-updated time (ms). */
    fun saveCategories(username: String, type: String, body: String) {
        // Goes through updateMeta, so saving categories leaves content_updated untouched.
        updateMeta(username, type, ContentValues().apply {
            put("json", body)
            put("last_updated", System.currentTimeMillis())
        })
    }

    fun getCategoriesJson(username: String, type: String): String? =
        query("SELECT json FROM categories WHERE username = ? AND type = ?", username, type) { it.getString(0) }.firstOrNull()

    /** When the category list of this type was last saved, in ms; 0 when never. */
    fun getCategoryLastUpdated(username: String, type: String): Long =
        query("SELECT last_updated FROM categories WHERE username = ? AND type = ?", username, type) { it.getLong(0) }.firstOrNull() ?: 0L

    /** When the items of this type were last replaced by a bulk session, in ms; 0 when never. */
    fun getLastUpdatedForType(username: String, type: String): Long =
        query("SELECT content_updated FROM categories WHERE username = ? AND type = ?", username, type) { it.getLong(0) }.firstOrNull() ?: 0L

    /**
     * Insert-or-ignore makes sure the (username, type) row exists, and the update then changes
     * only the given columns. Replacing the whole row would reset the other columns: saving
     * categories would zero content_updated, and a bulk session would drop the category JSON. The
     * optional db lets a bulk session write its stamp inside its own transaction.
     */
    private fun updateMeta(username: String, type: String, values: ContentValues, db: SQLiteDatabase = writableDatabase) {
        db.insertWithOnConflict("categories", null, ContentValues().apply {
            put("username", username)
            put("type", type)
        }, SQLiteDatabase.CONFLICT_IGNORE)
        db.update("categories", values, "username = ? AND type = ?", arrayOf(username, type))
    }

    /** The stored count of every category of this type, "all" included. */
    fun getCategoryCounts(username: String, type: String): Map<String, Int> =
        query("SELECT category_id, count FROM category_counts WHERE username = ? AND type = ?", username, type) {
            it.getString(0) to it.getInt(1)
        }.toMap()

    /** The stored count of one category, or null when none is stored. */
    fun getCachedCategoryCount(username: String, type: String, categoryId: String): Int? =
        query("SELECT count FROM category_counts WHERE username = ? AND type = ? AND category_id = ?", username, type, categoryId) {
            it.getInt(0)
        }.firstOrNull()

    /** Writes the given counts over the stored ones and drops the removed categories. */
    fun updateCategoryCounts(username: String, type: String, counts: Map<String, Int>, removedCategoryIds: List<String>) {
        val db = writableDatabase
        // Writes and deletes commit together or not at all. REPLACE on the (username, type,
        // category_id) key overwrites an existing count. The deletes run after the writes, so an
        // id that appears in both counts and removedCategoryIds ends up deleted.
        db.inTransaction {
            counts.forEach { (categoryId, count) ->
                db.insertWithOnConflict("category_counts", null, ContentValues().apply {
                    put("username", username)
                    put("type", type)
                    put("category_id", categoryId)
                    put("count", count)
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            removedCategoryIds.forEach {
                db.delete("category_counts", "username = ? AND type = ? AND category_id = ?", arrayOf(username, type, it))
            }
        }
    }

    /**
     * The inner LIMIT 1 lets SQLite stop at the first matching row instead of counting all of
     * them.
     */
    fun hasItemsForType(username: String, type: String): Boolean =
        count("SELECT COUNT(*) FROM (SELECT 1 FROM streams WHERE username = ? AND type = ? LIMIT 1)", username, type) > 0

    /** Drops the user's catalogue, categories, counts and episodes; saved logins stay. */
    fun clearUserData(username: String) {
        val db = writableDatabase
        // All four deletes commit together. Portals are not keyed by user, so they stay as well.
        db.inTransaction {
            listOf("streams", "categories", "category_counts", "series_episodes").forEach {
                db.delete(it, "username = ?", arrayOf(username))
            }
        }
    }

    // ---- bulk sessions ----

    /**
     * One transaction that replaces a user's items of one type: it first removes the rows it
     * covers (every row of the type when categories is null, else the rows of those categories),
     * takes the new items batch by batch, and on close stamps the type's last-updated time and
     * commits. A batch that fails rolls the whole session back. The session keeps its own hold on
     * the database, so a screen closing the helper meanwhile does not end it.
     */
    abstract inner class BulkSession(private val username: String, private val type: String, categories: Set<String>?) : Closeable {
        /**
         * Taken from the outer helper when the session is built. The transaction begun below
         * belongs to this object, and every write of the session goes through it.
         */
        private val db: SQLiteDatabase = writableDatabase
        /**
         * Set when a batch throws. close then skips setTransactionSuccessful, so endTransaction
         * rolls back the deletes and every batch.
         */
        private var failed = false

        init {
            db.acquireReference()
            // The deletes below run inside the transaction, so a rolled-back session leaves the
            // old rows in place. A session must be closed exactly once, for example with use;
            // otherwise its transaction stays open.
            db.beginTransaction()
            if (categories == null) {
                db.delete("streams", "username = ? AND type = ?", arrayOf(username, type))
            } else {
                categories.forEach { db.delete("streams", "username = ? AND type = ? AND category_id = ?", arrayOf(username, type, it)) }
            }
        }

        /**
         * Writes one row per item, with the query columns pulled out by the lambdas and the whole
         * item stored as Gson JSON. REPLACE on (username, type, item_id) means a repeated id keeps
         * its last version. Because that row is deleted and reinserted, it also moves to the end
         * of rowid order.
         */
        protected fun <T> insertAll(items: List<T>, id: (T) -> Long, categoryId: (T) -> String, categoryIds: (T) -> List<Int>?, name: (T) -> String?, title: (T) -> String?) {
            try {
                items.forEach { item ->
                    db.insertWithOnConflict("streams", null, ContentValues().apply {
                        put("username", username)
                        put("type", type)
                        put("item_id", id(item))
                        put("category_id", categoryId(item))
                        // Wraps the ids in commas so that LIKE '%,5,%' matches whole ids only: [5,
                        // 7] becomes ",5,7,", an empty list becomes ",,", and null stays null.
                        put("category_ids", categoryIds(item)?.joinToString(",", ",", ","))
                        put("name", name(item))
                        put("title", title(item))
                        put("json", gson.toJson(item))
                    }, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } catch (e: Exception) {
                // The session is marked failed before the exception is rethrown. Later batches may
                // still write into the same transaction, but none of it commits.
                failed = true
                throw e
            }
        }

        override fun close() {
            try {
                if (!failed) {
                    // The content_updated stamp goes through the session's db inside its
                    // transaction, so it commits with the items and only when they commit.
                    updateMeta(username, type, ContentValues().apply { put("content_updated", System.currentTimeMillis()) }, db)
                    db.setTransactionSuccessful()
                }
            } finally {
                // Runs even when the stamp throws. endTransaction without success rolls back, and
                // releaseReference balances the acquireReference in init.
                db.endTransaction()
                db.releaseReference()
            }
        }
    }

    /**
     * A live session always wipes every live row of the user first, and live items store no title.
     */
    inner class LiveBulkSession(username: String) : BulkSession(username, "live", null) {
        fun insertBatch(streams: List<LiveStream>) =
            insertAll(streams, { it.streamId }, { it.categoryIdOrDefault }, { it.categoryIds }, { it.name }, { null })
    }

    /**
     * Vod rows store no category_ids, so a movie is placed only by its primary category_id.
     */
    inner class VodBulkSession(username: String, categories: Set<String>?) : BulkSession(username, "vod", categories) {
        fun insertBatch(streams: List<VodStream>) =
            insertAll(streams, { it.streamId }, { it.categoryIdOrDefault }, { null }, { it.name }, { it.title })
    }

    inner class SeriesBulkSession(username: String, categories: Set<String>?) : BulkSession(username, "series", categories) {
        fun insertBatch(streams: List<SeriesStream>) =
            insertAll(streams, { it.seriesId }, { it.categoryIdOrDefault }, { it.categoryIds }, { it.name }, { it.title })
    }

    /**
     * Each session opens its transaction in its constructor, so the deletes happen at this call,
     * before any batch is inserted.
     */
    fun createLiveBulkSession(username: String): LiveBulkSession = LiveBulkSession(username)

    fun createVodBulkSession(username: String, categories: Set<String>?): VodBulkSession = VodBulkSession(username, categories)

    fun createSeriesBulkSession(username: String, categories: Set<String>?): SeriesBulkSession = SeriesBulkSession(username, categories)

    // ---- live ----

    fun getLiveStreams(username: String): List<LiveStream> =
        loadItems(LIVE_LIST_TYPE, "username = ? AND type = 'live'", arrayOf(username))

    fun countLiveItems(username: String): Int =
        count("SELECT COUNT(*) FROM streams WHERE username = ? AND type = 'live'", username)

    /** Channels whose primary category or category_ids hold this id, as LiveActivity lists them. */
    fun countLiveItemsByCategory(username: String, categoryId: String): Int =
        count(
            "SELECT COUNT(*) FROM streams WHERE username = ? AND type = 'live' AND (category_id = ? OR category_ids LIKE ?)",
            username, categoryId, "%,$categoryId,%"
        )

    /** Counts every channel once under each distinct category it belongs to ("all" not included). */
    fun getLiveCategoryCounts(username: String): Map<String, Int> {
        val counts = LinkedHashMap<String, Int>()
        // Builds one set per channel from its primary category and its comma list, so an id that
        // appears in both counts only once. For example, category_id "5" with category_ids ",5,7,"
        // gives {5, 7}, which adds 1 to each of those counts.
        query("SELECT category_id, category_ids FROM streams WHERE username = ? AND type = 'live'", username) { c ->
            (listOf(c.getString(0)) + (c.getString(1)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList())).toSet()
        }.forEach { ids -> ids.forEach { counts[it] = (counts[it] ?: 0) + 1 } }
        // LinkedHashMap keeps the categories in the order they were first met while walking the
        // rows in storage order.
        return counts
    }

    /**
     * Matches on name only, since live rows store no title.
     */
    fun searchLiveStreams(username: String, query: String, limit: Int): List<LiveStream> =
        loadItems(LIVE_LIST_TYPE, "username = ? AND type = 'live' AND name LIKE ? ESCAPE '\\'", arrayOf(username, likePattern(query)), limit)

    // ---- vod ----

    fun getVodStreams(username: String, limit: Int, offset: Int): List<VodStream> =
        loadItems(VodStreamListType().type, "username = ? AND type = 'vod'", arrayOf(username), limit, offset)

    /**
     * Filters on the primary category_id only, which the streams_category index covers.
     */
    fun loadVodStreams(username: String, categoryId: String, limit: Int, offset: Int): List<VodStream> =
        loadItems(VodStreamListType().type, "username = ? AND type = 'vod' AND category_id = ?", arrayOf(username, categoryId), limit, offset)

    /** Replaces the movies of one category with the given list. */
    fun saveVodStreams(username: String, categoryId: String, streams: List<VodStream>) {
        // The session deletes that category's movies when it is created, and use closes it. That
        // commits the replacement, or rolls everything back if insertBatch throws. An empty list
        // leaves the category empty and still stamps content_updated.
        createVodBulkSession(username, setOf(categoryId)).use { it.insertBatch(streams) }
    }

    fun deleteVodsByCategory(username: String, categoryId: String) {
        // A plain delete outside any session, so content_updated and the stored counts stay as
        // they were.
        writableDatabase.delete("streams", "username = ? AND type = 'vod' AND category_id = ?", arrayOf(username, categoryId))
    }

    /**
     * The same escaped pattern is bound twice, once for name and once for title.
     */
    fun searchVodStreams(username: String, query: String, limit: Int): List<VodStream> =
        loadItems(VodStreamListType().type, "username = ? AND type = 'vod' AND $NAME_OR_TITLE_LIKE", searchArgs(username, query), limit)

    // ---- series ----

    fun loadSeries(username: String, limit: Int, offset: Int): List<SeriesStream> =
        loadItems(SeriesStreamListType().type, "username = ? AND type = 'series'", arrayOf(username), limit, offset)

    fun getSeriesItemsByCategory(username: String, categoryId: String, limit: Int, offset: Int): List<SeriesStream> =
        loadItems(SeriesStreamListType().type, "username = ? AND type = 'series' AND category_id = ?", arrayOf(username, categoryId), limit, offset)

    /** The stored series among these ids, in catalogue order; unknown ids are skipped. */
    fun loadSeriesByIds(username: String, ids: Collection<String>): List<SeriesStream> =
        ids.distinct().chunked(500).flatMap { chunk ->
            loadItems<SeriesStream>(
                SeriesStreamListType().type,
                "username = ? AND type = 'series' AND item_id IN (${chunk.joinToString(",") { "?" }})",
                arrayOf(username) + chunk
            )
        }

    fun countSeriesItems(username: String): Int =
        count("SELECT COUNT(*) FROM streams WHERE username = ? AND type = 'series'", username)

    /**
     * Counts by the primary category only; the category_ids column is not matched here.
     */
    fun countSeriesItemsByCategory(username: String, categoryId: String): Int =
        count("SELECT COUNT(*) FROM streams WHERE username = ? AND type = 'series' AND category_id = ?", username, categoryId)

    /** Series whose name or title holds the query; a negative limit returns every match. */
    fun searchSeriesStreams(username: String, query: String, limit: Int = -1): List<SeriesStream> =
        loadItems(SeriesStreamListType().type, "username = ? AND type = 'series' AND $NAME_OR_TITLE_LIKE", searchArgs(username, query), limit)

    // ---- series episodes ----

    fun getSeriesEpisodes(username: String, seriesId: Long): List<SeriesEpisode> {
        // rowid breaks ties between episodes that share season and episode numbers, so those keep
        // the order they were saved in.
        val rows = query(
            "SELECT json FROM series_episodes WHERE username = ? AND series_id = ? ORDER BY season_number, episode_number, rowid",
            username, seriesId
        ) { it.getString(0) }
        return parseList(rows, EPISODE_LIST_TYPE)
    }

    /** Replaces the stored episodes of one series with the given list. */
    fun saveSeriesEpisodes(username: String, seriesId: Long, episodes: List<SeriesEpisode>) {
        val db = writableDatabase
        db.inTransaction {
            // The delete and the inserts share one transaction, so a series is never left
            // half-replaced; an empty list leaves the series with no stored episodes.
            db.delete("series_episodes", "username = ? AND series_id = ?", arrayOf(username, seriesId.toString()))
            episodes.forEach { db.insertWithOnConflict("series_episodes", null, episodeValues(username, seriesId, it), SQLiteDatabase.CONFLICT_REPLACE) }
        }
    }

    /**
     * Fills in the TMDB overview and image of one stored episode, for every user that has it. A
     * null value keeps the stored one, as EpisodeAdapter.updateEpisode does on screen.
     */
    fun updateEpisodeDetails(seriesId: String, episodeId: String, overview: String?, coverUrl: String?) {
        val db = writableDatabase
        db.inTransaction {
            // Reads every user's stored copy of the episode and rewrites each one with REPLACE on
            // (username, series_id, episode_id). Season and episode numbers come from the stored
            // episode, so only overview and posterUrl can change.
            query(
                "SELECT username, series_id, json FROM series_episodes WHERE series_id = ? AND episode_id = ?", seriesId, episodeId
            ) { Triple(it.getString(0), it.getLong(1), gson.fromJson(it.getString(2), SeriesEpisode::class.java)) }.forEach { (username, series, old) ->
                val updated = old.copy(overview = overview ?: old.overview, posterUrl = coverUrl ?: old.posterUrl)
                db.insertWithOnConflict("series_episodes", null, episodeValues(username, series, updated), SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    /**
     * The key and sort columns are copied out of the episode, while the JSON keeps the whole
     * episode for reading back.
     */
    private fun episodeValues(username: String, seriesId: Long, episode: SeriesEpisode) = ContentValues().apply {
        put("username", username)
        put("series_id", seriesId)
        put("episode_id", episode.episodeId)
        put("season_number", episode.seasonNumber)
        put("episode_number", episode.episodeNumber)
        put("json", gson.toJson(episode))
    }

    // ---- query helpers ----

    private fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { c ->
            val out = ArrayList<T>(c.count)
            // Every argument is bound as its text form, so Long and Int values arrive as strings.
            // Rows are mapped while the cursor is open, and use closes the cursor before the list
            // is returned.
            while (c.moveToNext()) out.add(row(c))
            out
        }

    /**
     * An empty result gives 0.
     */
    private fun count(sql: String, vararg args: Any): Int = query(sql, *args) { it.getInt(0) }.firstOrNull() ?: 0

    /** Items of the streams table in catalogue (insertion) order; a negative limit means all. */
    private fun <T> loadItems(listType: Type, where: String, args: Array<String>, limit: Int = -1, offset: Int = 0): List<T> {
        // Limit and offset are appended after the where arguments, matching the order of the
        // placeholders: the where clause first, then LIMIT, then OFFSET.
        val rows = query("SELECT json FROM streams WHERE $where ORDER BY rowid LIMIT ? OFFSET ?", *args, limit, offset) { it.getString(0) }
        return parseList(rows, listType)
    }

    /**
     * Joins the stored JSON objects into one array text so Gson parses the whole page in a single
     * call; rows "{a}" and "{b}" become "[{a},{b}]". An empty result skips Gson entirely.
     */
    private fun <T> parseList(rows: List<String>, listType: Type): List<T> =
        if (rows.isEmpty()) emptyList() else gson.fromJson(rows.joinToString(",", "[", "]"), listType)

    /**
     * Escapes the LIKE wildcards with a backslash, matching ESCAPE '\' in the queries, and wraps
     * the result in %. Backslash is replaced first so the escapes added afterwards are not
     * doubled. For example, " 50%_a " becomes "%50\%\_a%".
     */
    private fun likePattern(query: String): String =
        "%" + query.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"

    private fun searchArgs(username: String, query: String): Array<String> = likePattern(query).let { arrayOf(username, it, it) }

    /**
     * setTransactionSuccessful runs only if block returns normally. An exception skips it, so
     * endTransaction rolls back everything the block wrote.
     */
    private inline fun <T> SQLiteDatabase.inTransaction(block: () -> T): T {
        beginTransaction()
        try {
            val result = block()
            setTransactionSuccessful()
            return result
        } finally {
            endTransaction()
        }
    }

    companion object {
        private const val DATABASE_NAME = "zyon.db"
        private const val DATABASE_VERSION = 1
        private const val AUTH_COLUMNS = "id, server_url, username, password, portal_id, exp_date"
        private const val NAME_OR_TITLE_LIKE = "(name LIKE ? ESCAPE '\\' OR title LIKE ? ESCAPE '\\')"
        /**
         * The TypeTokens capture the generic list types that Gson needs to build List<LiveStream>
         * and List<SeriesEpisode>; each is built once and reused.
         */
        private val LIVE_LIST_TYPE: Type = object : TypeToken<List<LiveStream>>() {}.type
        private val EPISODE_LIST_TYPE: Type = object : TypeToken<List<SeriesEpisode>>() {}.type

        // category_id is the item's categoryIdOrDefault; category_ids is ",5,7," for LIKE matching.
        private val SCHEMA = listOf(
            "CREATE TABLE auth (id INTEGER PRIMARY KEY AUTOINCREMENT, server_url TEXT NOT NULL, username TEXT NOT NULL, " +
                "password TEXT NOT NULL, portal_id TEXT, exp_date TEXT, selected INTEGER NOT NULL DEFAULT 0, UNIQUE (server_url, username))",
            "CREATE TABLE portals (panel_id TEXT PRIMARY KEY, name TEXT NOT NULL, url TEXT NOT NULL, position INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE categories (username TEXT NOT NULL, type TEXT NOT NULL, json TEXT, last_updated INTEGER NOT NULL DEFAULT 0, " +
                "content_updated INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (username, type))",
            "CREATE TABLE category_counts (username TEXT NOT NULL, type TEXT NOT NULL, category_id TEXT NOT NULL, count INTEGER NOT NULL, " +
                "PRIMARY KEY (username, type, category_id))",
            "CREATE TABLE streams (username TEXT NOT NULL, type TEXT NOT NULL, item_id INTEGER NOT NULL, category_id TEXT NOT NULL, " +
                "category_ids TEXT, name TEXT, title TEXT, json TEXT NOT NULL, PRIMARY KEY (username, type, item_id))",
            "CREATE INDEX streams_category ON streams (username, type, category_id)",
            "CREATE TABLE series_episodes (username TEXT NOT NULL, series_id INTEGER NOT NULL, episode_id TEXT NOT NULL, " +
                "season_number INTEGER NOT NULL, episode_number INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (username, series_id, episode_id))"
        )

        /**
         * Volatile together with the second null check inside synchronized means only one instance
         * is built, even when threads race on first use.
         */
        @Volatile
        private var instance: DatabaseHelper? = null

        /**
         * Any context may be passed, because the constructor keeps only its application context.
         */
        fun getInstance(context: Context): DatabaseHelper =
            instance ?: synchronized(this) {
                instance ?: DatabaseHelper(context).also { instance = it }
            }
    }
}
