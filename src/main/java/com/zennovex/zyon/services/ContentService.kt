/*
 * Downloads the live, movie (vod) and series catalogues of a player API server for one login,
 * stores them through DatabaseHelper, and reports progress as StreamState events.
 * fetchAllCategoriesAndContent fetches categories one type at a time while fetchAllContent runs
 * alongside it; fetchAllContent starts one fetchContentPayload per type at once, then persists the
 * results one by one in fixed order. Persisting a type first counts items per category in one
 * pass, compares those counts with the stored ones, and streams only what changed into a bulk
 * database session in a second pass. ETag and Last-Modified validators are kept in
 * SharedPreferences per user and type, and are written only after a body has been persisted.
 */
package com.zennovex.zyon.services

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Category
import com.zennovex.zyon.models.LiveStream
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.network.PlayerApiClient
import com.zennovex.zyon.network.ServiceClients
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import nativelib.NativeLibraryLoader

/**
 * Every public and internal fetch switches to Dispatchers.IO itself, so callers may invoke them
 * from any coroutine context.
 */
class ContentService(private val context: Context) {

    /**
     * success with skipped set marks an unchanged (304) answer; only a successful, non-skipped
     * result carries a body and the validators to store after persisting it.
     */
    data class ContentPayloadResult(
        val type: String,
        val success: Boolean,
        val skipped: Boolean = false,
        val body: String? = null,
        val error: String? = null,
        val etag: String? = null,
        val lastModified: String? = null
    )

    data class CategoryRefreshResult(
        val updatedTypes: List<String>,
        val addedCategories: Map<String, List<String>>,
        val removedCategories: Map<String, List<String>>
    )

    /**
     * In the shown code, error is null whenever success is true and holds a message otherwise.
     */
    data class ContentResult(val success: Boolean, val error: String? = null)

    /**
     * Init blocks and property initializers run in declaration order, so the native library is
     * loaded before gson or database is created and before any external URL builder can be called.
     */
    init {
        NativeLibraryLoader.ensureLoaded(context)
    }

    private val gson: Gson = ServiceClients.getLenientGson()
    private val database = DatabaseHelper.getInstance(context)

    /**
     * Returns the first category failure if there is one, otherwise the content result. onEvent is
     * called from the IO dispatcher thread, so a caller that touches UI must switch threads
     * itself.
     */
    suspend fun fetchAllCategoriesAndContent(
        serverUrl: String,
        username: String,
        password: String,
        onEvent: (StreamState) -> Unit = {},
        forceRefresh: Boolean = false
    ): ContentResult = withContext(Dispatchers.IO) {
        try {
            // The content download starts first, so it overlaps with the category requests below
            // instead of waiting for them.
            val contentDeferred: Deferred<ContentResult> = async {
                fetchAllContent(
                    serverUrl = serverUrl,
                    username = username,
                    password = password,
                    onEvent = onEvent,
                    forceRefresh = forceRefresh
                )
            }
            val categoryOrder = listOf("live", "vod", "series")
            var error: ContentResult? = null
            // Category types are fetched one after another; the first failure stops the loop, and
            // the later types are not requested.
            for (type in categoryOrder) {
                val result = fetchCategories(serverUrl, username, password, type)
                if (!result.success) {
                    error = result
                    break
                }
            }
            if (error != null) {
                // Cancelling drops the content work still running, because a category failure
                // already decides the result.
                contentDeferred.cancel()
                return@withContext error
            }
            val result = contentDeferred.await()
            if (!result.success) {
                return@withContext result
            }
            ContentResult(true, null)
        } catch (exception: Exception) {
            // Any exception, including one from awaiting the content job, becomes a failed result
            // rather than being thrown to the caller.
            ContentResult(false, "Erro ao obter dados: ${exception.message}")
        }
    }

    /**
     * The three downloads run concurrently, but persistence happens one type at a time in live,
     * vod, series order, so the database sees only one bulk write at a time.
     */
    internal suspend fun fetchAllContent(
        serverUrl: String,
        username: String,
        password: String,
        onEvent: (StreamState) -> Unit = {},
        forceRefresh: Boolean = false
    ): ContentResult = withContext(Dispatchers.IO) {
        try {
            // All three async jobs start before any is awaited, so network time overlaps while the
            // loop below handles the results in order.
            val fetchJobs = mapOf(
                "live" to async<ContentPayloadResult?> {
                    fetchContentPayload(serverUrl, username, password, "live", forceRefresh)
                },
                "vod" to async<ContentPayloadResult?> {
                    fetchContentPayload(serverUrl, username, password, "vod", forceRefresh)
                },
                "series" to async<ContentPayloadResult?> {
                    fetchContentPayload(serverUrl, username, password, "series", forceRefresh)
                }
            )
            val orderedTypes = listOf("live", "vod", "series")
            // Awaiting in this order means a slow live download holds back vod and series
            // persistence even when their payloads are already in.
            for (type in orderedTypes) {
                val job = fetchJobs[type]
                    ?: return@withContext ContentResult(false, "Payload nulo para $type")
                val payload = job.await()
                    ?: return@withContext ContentResult(false, "Payload nulo para $type")
                // A type's start event (true) is sent after its download completes but before
                // persistence; the matching end event (false) follows persistence.
                when (type) {
                    "live" -> onEvent(StreamState.Live(true))
                    "vod" -> onEvent(StreamState.Vod(true))
                    "series" -> onEvent(StreamState.Series(true))
                }
                // A failed type is only logged; the loop goes on to the next type, and the overall
                // result can still be success.
                if (!payload.success) {
                    Log.w("ContentService", "Falha ao obter conteudos $type: ${payload.error}")
                } else if (payload.skipped) {
                    Log.d("ContentService", "Conteudo $type nao modificado (304), pulando persistencia")
                } else {
                    val body = payload.body
                    if (body != null) {
                        // The validators are saved after persistContent returns; if persisting
                        // throws, the catch below ends the run, no validators are stored, and that
                        // type's end event is not sent.
                        persistContent(username, type, body, forceRefresh)
                        saveCacheValidators(username, type, payload.etag, payload.lastModified)
                    }
                }
                when (type) {
                    "live" -> onEvent(StreamState.Live(false))
                    "vod" -> onEvent(StreamState.Vod(false))
                    "series" -> onEvent(StreamState.Series(false))
                }
            }
            // Success here means no exception occurred, not that every type was downloaded.
            ContentResult(true, null)
        } catch (exception: Exception) {
            ContentResult(false, "Erro ao obter conteudos: ${exception.message}")
        }
    }

    /**
     * Fetches each type's categories again and refreshes that type's content (see
     * refreshCategoriesCoroutine).
     */
    suspend fun refreshCategories(
        serverUrl: String,
        username: String,
        password: String,
        onEvent: (StreamState) -> Unit = {}
    ): CategoryRefreshResult = withContext(Dispatchers.IO) {
        // Runs refreshCategoriesCoroutine on the IO dispatcher and hands it this service.
        refreshCategoriesCoroutine(onEvent, this@ContentService, serverUrl, username, password)
    }

    /**
     * Obtains the helper through getInstance and closes it; any exception while closing is
     * ignored.
     */
    fun closeDatabase() {
        try {
            DatabaseHelper.getInstance(context).close()
        } catch (_: Exception) {
        }
    }

    /**
     * categoryCounts includes an "all" entry equal to total. Elements that fail to parse or decode
     * to null are counted in parseErrors and left out of total.
     */
    data class ParseSummary(
        val categoryCounts: Map<String, Int>,
        val total: Int,
        val parseErrors: Int
    )

    companion object {
        /**
         * Rows per insertBatch call; for example, 600 parsed items are written as batches of 256,
         * 256 and 88.
         */
        private const val CHUNK_SIZE = 256
        /**
         * SharedPreferences file holding the cached ETag and Last-Modified values.
         */
        private const val PREFS_NAME = "content_etag_cache"
    }

    /**
     * A null or empty body counts as failure, and nothing is saved for that type.
     */
    internal suspend fun fetchCategories(
        serverUrl: String,
        username: String,
        password: String,
        type: String
    ): ContentResult = withContext(Dispatchers.IO) {
        try {
            val body = fetchCategoryList(serverUrl, username, password, type)
            if (body.isNullOrEmpty()) {
                return@withContext ContentResult(
                    false,
                    "Nao foi possivel obter categorias $type"
                )
            }
            // The raw JSON text is handed to the database unparsed; parseCategories is not used on
            // this path.
            database.saveCategories(username, type, body)
            ContentResult(true, null)
        } catch (exception: Exception) {
            ContentResult(false, "Erro ao obter categorias $type: ${exception.message}")
        }
    }

    private suspend fun fetchCategoryList(
        serverUrl: String,
        username: String,
        password: String,
        type: String
    ): String? {
        // The request is logged under an action label built from the type, e.g.
        // "get_vod_categories" for "vod".
        val url = nativeBuildCategoryUrl(serverUrl, username, password, type)
        return PlayerApiClient.fetchBody(
            "get_${type}_categories",
            url,
            PlayerApiClient.ClientKind.CONTENT
        )
    }

    /**
     * Sends at most two requests for one type and never touches the database; the caller persists
     * the body and then stores the returned validators. An unknown type fails before any request
     * is made.
     */
    internal suspend fun fetchContentPayload(
        serverUrl: String,
        username: String,
        password: String,
        type: String,
        forceFullRefresh: Boolean
    ): ContentPayloadResult {
        val action = when (type) {
            "live" -> "get_live_streams"
            "vod" -> "get_vod_streams"
            "series" -> "get_series"
            else -> return ContentPayloadResult(type, false, false, null, "Tipo invalido: $type")
        }
        val fallbackUrl = buildPlayerApiUrl(serverUrl, username, password, action)
        val url = nativeBuildStreamsUrl(serverUrl, username, password, type)
        // A forced full refresh sends no cached validators, so the server has nothing to compare
        // against and the full list is requested.
        val (cachedEtag, cachedLastMod) = if (forceFullRefresh) {
            Pair(null, null)
        } else {
            getCachedValidators(username, type)
        }
        // The first request goes to the URL built in Kotlin from the action name; the fifth
        // argument is false here and true on the retry, and the series flag is set only for
        // "series". Both requests send the same validators.
        var result = PlayerApiClient.fetchResponse(
            "${action}_no_category",
            fallbackUrl,
            PlayerApiClient.ClientKind.CONTENT,
            type.equals("series", ignoreCase = true),
            false,
            cachedEtag,
            cachedLastMod
        )
        // An empty or literal "null" answer is retried against the second URL.
        val firstBody = result?.body
        if (firstBody == null || firstBody.isBlank() || firstBody.trim().equals("null", ignoreCase = true)) {
            result = PlayerApiClient.fetchResponse(
                action,
                url,
                PlayerApiClient.ClientKind.CONTENT,
                type.equals("series", ignoreCase = true),
                true,
                cachedEtag,
                cachedLastMod
            )
        }
        // A null result means neither request produced a response object.
        if (result == null) {
            return ContentPayloadResult(type, false, false, null, "Falha ao obter conteudos $type")
        }
        // A 304 is reported as success with skipped set, so callers keep the stored rows and the
        // old validators.
        if (result.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return ContentPayloadResult(type, true, true, null, null)
        }
        val body = result.body
            ?: return ContentPayloadResult(type, false, false, null, "Corpo vazio para $type")
        // This check runs again because the retry's answer may itself be blank or the literal
        // "null".
        if (body.trim().equals("null", ignoreCase = true) || body.isBlank()) {
            return ContentPayloadResult(type, false, false, null, "Conteudo vazio/invalidado para $type")
        }
        // The validators travel with the body and are stored only once it has been persisted. An
        // empty answer, or a body that was never saved, therefore never records an ETag that
        // could later produce a 304.
        return ContentPayloadResult(type, true, false, body, null, result.etag, result.lastModified)
    }

    /**
     * One type's content for the selected login of username; for "vod" with a category id, only
     * the movies of that category (saveVodStreams replaces them).
     */
    suspend fun fetchContentByTypeFor(type: String, username: String, categoryId: String): ContentResult {
        // Only the last selected login is looked up; if its username differs from the one given,
        // nothing is fetched.
        val auth = database.getLastSelectedAuth()?.takeIf { it.username == username }
            ?: return ContentResult(false, "Login nao encontrado para $username")
        // A blank category id or "all" falls through to a full fetch of the type.
        if (type == "vod" && categoryId.isNotBlank() && categoryId != "all") {
            val fetched = fetchVodCategory(auth.serverUrl, username, auth.password, categoryId)
            return ContentResult(fetched, if (fetched) null else "Falha ao obter categoria $categoryId")
        }
        // forceFullRefresh is false here, so cached validators are used and an unchanged list
        // yields a 304 with no database writes.
        return fetchAllContentByType(auth.serverUrl, username, auth.password, type, false)
    }

    /**
     * Does the per-type work of fetchAllContent for a single type, without sending StreamState
     * events.
     */
    internal suspend fun fetchAllContentByType(
        serverUrl: String,
        username: String,
        password: String,
        type: String,
        forceFullRefresh: Boolean
    ): ContentResult {
        val payload = fetchContentPayload(
            serverUrl = serverUrl,
            username = username,
            password = password,
            type = type,
            forceFullRefresh = forceFullRefresh
        )
        if (!payload.success) {
            return ContentResult(false, payload.error)
        }
        // An unchanged list counts as success, and nothing is written.
        if (payload.skipped) {
            return ContentResult(true, null)
        }
        val body = payload.body ?: return ContentResult(false, "Corpo vazio para $type")
        persistContent(username, type, body, forceFullRefresh)
        // Validators are stored only after persistContent returned without throwing, so a failed
        // write is never followed by a 304 for that data.
        saveCacheValidators(username, type, payload.etag, payload.lastModified)
        return ContentResult(true, null)
    }

    /**
     * An unknown type matches no branch and the body is silently ignored.
     */
    private suspend fun persistContent(
        username: String,
        type: String,
        body: String,
        forceRefresh: Boolean
    ) {
        withContext<Unit>(Dispatchers.IO) {
            when (type) {
                "live" -> updateLiveStreams(username, body, forceRefresh)
                "vod" -> updateVodStreams(username, body, forceRefresh)
                "series" -> updateSeriesStreams(username, body, forceRefresh)
            }
        }
    }

    /**
     * Unlike vod and series, live content has no category filter: whenever anything differs, every
     * parsed live stream is streamed into the bulk session.
     */
    internal fun updateLiveStreams(username: String, body: String, forceRefresh: Boolean) {
        val localCounts = database.getCategoryCounts(username, "live")
        val summary = buildLiveSummary(body)
        val categoryMap = summary.categoryCounts
        // "all" always appears in the new summary, so it is never listed as removed.
        val removedCategories = (localCounts.keys - categoryMap.keys)
            .filter { it != "all" }
        val updatedCategories = mutableMapOf<String, Int>()
        // Example: stored {"1":5,"2":3,"all":8} and parsed {"1":5,"3":2,"all":7} give updated
        // {"3":2,"all":7} and removed ["2"].
        categoryMap.forEach { (categoryId, count) ->
            val existing = localCounts[categoryId]
            if (existing == null || existing != count) {
                updatedCategories[categoryId] = count
            }
        }
        // A forced refresh treats every parsed category as changed, even when its count equals the
        // stored one.
        if (forceRefresh) {
            updatedCategories.clear()
            updatedCategories.putAll(categoryMap)
        }
        // With no forced refresh and identical counts, the early return skips both the bulk write
        // and the count update.
        val hasChanges = forceRefresh || updatedCategories.isNotEmpty() || removedCategories.isNotEmpty()
        if (!hasChanges) {
            return
        }
        // use closes the session even if streaming throws.
        database.createLiveBulkSession(username).use { session ->
            streamLiveStreams(body, session)
        }
        // Only changed counts and removed ids are sent to updateCategoryCounts; unchanged
        // categories keep their stored values.
        val persistedCategories = if (forceRefresh) categoryMap else updatedCategories
        database.updateCategoryCounts(username, "live", persistedCategories, removedCategories)
    }

    /**
     * Same count comparison as updateLiveStreams, but without a forced refresh only the changed
     * and removed categories are handed to the bulk session and streamed.
     */
    internal fun updateVodStreams(username: String, body: String, forceRefresh: Boolean) {
        val localCounts = database.getCategoryCounts(username, "vod")
        val summary = buildVodSummary(body)
        val categoryMap = summary.categoryCounts
        val removedCategories = (localCounts.keys - categoryMap.keys)
            .filter { it != "all" }
        val updatedCategories = mutableMapOf<String, Int>()
        categoryMap.forEach { (categoryId, count) ->
            val existing = localCounts[categoryId]
            if (existing == null || existing != count) {
                updatedCategories[categoryId] = count
            }
        }
        if (forceRefresh) {
            updatedCategories.clear()
            updatedCategories.putAll(categoryMap)
        }
        val hasChanges = forceRefresh || updatedCategories.isNotEmpty() || removedCategories.isNotEmpty()
        if (!hasChanges) {
            return
        }
        // null means every category is rewritten.
        val targetCategories = if (forceRefresh) null else (updatedCategories.keys + removedCategories)
            .filter { it != "all" }
            .toSet()
        // Example: updated {"3":2,"all":7} with removed ["2"] gives targets {"3","2"}; the session
        // receives both ids, and only items whose categoryIdOrDefault is "3" or "2" are streamed.
        if (targetCategories == null || targetCategories.isNotEmpty()) {
            database.createVodBulkSession(username, targetCategories).use { session ->
                streamVodStreams(body, targetCategories, session)
            }
        }
        val persistedCategories = if (forceRefresh) categoryMap else updatedCategories
        database.updateCategoryCounts(username, "vod", persistedCategories, removedCategories)
    }

    /**
     * Follows the same steps as updateVodStreams, using the series summary, session and streaming
     * method.
     */
    internal fun updateSeriesStreams(username: String, body: String, forceRefresh: Boolean) {
        val localCounts = database.getCategoryCounts(username, "series")
        val summary = buildSeriesSummary(body)
        val categoryMap = summary.categoryCounts
        val removedCategories = (localCounts.keys - categoryMap.keys)
            .filter { it != "all" }
        val updatedCategories = mutableMapOf<String, Int>()
        categoryMap.forEach { (categoryId, count) ->
            val existing = localCounts[categoryId]
            if (existing == null || existing != count) {
                updatedCategories[categoryId] = count
            }
        }
        if (forceRefresh) {
            updatedCategories.clear()
            updatedCategories.putAll(categoryMap)
        }
        val hasChanges = forceRefresh || updatedCategories.isNotEmpty() || removedCategories.isNotEmpty()
        if (!hasChanges) {
            return
        }
        // null means every category is rewritten.
        val targetCategories = if (forceRefresh) null else (updatedCategories.keys + removedCategories)
            .filter { it != "all" }
            .toSet()
        if (targetCategories == null || targetCategories.isNotEmpty()) {
            database.createSeriesBulkSession(username, targetCategories).use { session ->
                streamSeriesStreams(body, targetCategories, session)
            }
        }
        val persistedCategories = if (forceRefresh) categoryMap else updatedCategories
        database.updateCategoryCounts(username, "series", persistedCategories, removedCategories)
    }

    /**
     * Fetches one movie category and hands the parsed list to saveVodStreams. It does not update
     * category counts or validators. A null body returns false; elements that fail to parse are
     * dropped, so an answer with no parseable items still returns true.
     */
    private suspend fun fetchVodCategory(
        serverUrl: String,
        username: String,
        password: String,
        categoryId: String
    ): Boolean {
        val url = nativeBuildVodCategoryUrl(serverUrl, username, password, categoryId)
        val body = PlayerApiClient.fetchBody(
            "get_vod_streams[$categoryId]",
            url,
            PlayerApiClient.ClientKind.CONTENT
        ) ?: return false
        val streams = parseVodStreams(body)
        database.saveVodStreams(username, categoryId, streams)
        return true
    }

    private fun invalidateVodCache(username: String, type: String, categoryId: String) {
        if (type == "vod") {
            database.deleteVodsByCategory(username, categoryId)
        }
    }

    /**
     * Either value may be null when nothing has been stored yet for this user and type.
     */
    private fun getCachedValidators(username: String, type: String): Pair<String?, String?> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val etag = prefs.getString(cacheKey(username, type, "etag"), null)
        val lastModified = prefs.getString(cacheKey(username, type, "lastMod"), null)
        return Pair(etag, lastModified)
    }

    /**
     * Blank values are not written, so an answer without validators leaves earlier ones in place.
     * apply writes the change asynchronously.
     */
    private fun saveCacheValidators(username: String, type: String, etag: String?, lastModified: String?) {
        val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        if (!etag.isNullOrBlank()) {
            editor.putString(cacheKey(username, type, "etag"), etag)
        }
        if (!lastModified.isNullOrBlank()) {
            editor.putString(cacheKey(username, type, "lastMod"), lastModified)
        }
        editor.apply()
    }

    /**
     * Both parts are lowercased with the root locale, so "User1" and "VOD" give the key
     * "user1|vod|etag", and keys do not depend on case.
     */
    private fun cacheKey(username: String, type: String, suffix: String): String {
        val normalizedUser = username.lowercase(Locale.ROOT)
        val normalizedType = type.lowercase(Locale.ROOT)
        return "$normalizedUser|$normalizedType|$suffix"
    }

    /**
     * Streams every parsed live item into the session, with no category filter. Elements that fail
     * to parse or decode to null are skipped, and the last partial batch is flushed after the
     * reader closes.
     */
    private fun streamLiveStreams(
        body: String,
        session: DatabaseHelper.LiveBulkSession
    ) {
        val batch = ArrayList<LiveStream>(CHUNK_SIZE)
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<LiveStream>(reader, LiveStream::class.java)
                } catch (_: Exception) {
                    skipJsonValue(reader)
                    continue
                }
                if (stream == null) {
                    continue
                }
                batch.add(stream)
                // Flushing every CHUNK_SIZE items keeps at most one chunk of parsed objects in
                // memory instead of the whole list.
                if (batch.size >= CHUNK_SIZE) {
                    session.insertBatch(batch)
                    batch.clear()
                }
            }
            reader.endArray()
        }
        if (batch.isNotEmpty()) {
            session.insertBatch(batch)
            batch.clear()
        }
    }

    /**
     * Streams series items into the session, keeping only those whose categoryIdOrDefault is in
     * the required set.
     */
    private fun streamSeriesStreams(
        body: String,
        requiredCategories: Set<String>?,
        session: DatabaseHelper.SeriesBulkSession
    ) {
        // Both null and an empty set mean no filter, so every parsed item is inserted.
        val categories = if (requiredCategories.isNullOrEmpty()) null else requiredCategories
        val batch = ArrayList<SeriesStream>(CHUNK_SIZE)
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<SeriesStream>(reader, SeriesStream::class.java)
                } catch (_: Exception) {
                    skipJsonValue(reader)
                    continue
                } ?: continue
                val categoryId = stream.categoryIdOrDefault
                if (categories != null && !categories.contains(categoryId)) {
                    continue
                }
                batch.add(stream)
                if (batch.size >= CHUNK_SIZE) {
                    session.insertBatch(batch)
                    batch.clear()
                }
            }
            reader.endArray()
        }
        if (batch.isNotEmpty()) {
            session.insertBatch(batch)
            batch.clear()
        }
    }

    /**
     * Same as streamSeriesStreams, for movie items and a vod session.
     */
    private fun streamVodStreams(
        body: String,
        requiredCategories: Set<String>?,
        session: DatabaseHelper.VodBulkSession
    ) {
        val categories = if (requiredCategories.isNullOrEmpty()) null else requiredCategories
        val batch = ArrayList<VodStream>(CHUNK_SIZE)
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<VodStream>(reader, VodStream::class.java)
                } catch (_: Exception) {
                    skipJsonValue(reader)
                    continue
                } ?: continue
                val categoryId = stream.categoryIdOrDefault
                if (categories != null && !categories.contains(categoryId)) {
                    continue
                }
                batch.add(stream)
                if (batch.size >= CHUNK_SIZE) {
                    session.insertBatch(batch)
                    batch.clear()
                }
            }
            reader.endArray()
        }
        if (batch.isNotEmpty()) {
            session.insertBatch(batch)
            batch.clear()
        }
    }

    /**
     * Counts live items per category. An item is counted under its categoryIdOrDefault and also
     * under each entry of categoryIds, so category counts can add up to more than total.
     */
    private fun buildLiveSummary(body: String): ParseSummary {
        val counts = mutableMapOf<String, Int>()
        var total = 0
        var parseErrors = 0
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<LiveStream>(reader, LiveStream::class.java)
                } catch (_: Exception) {
                    parseErrors += 1
                    skipJsonValue(reader)
                    continue
                }
                if (stream == null) {
                    parseErrors += 1
                    continue
                }
                total += 1
                // A set is used so that an id produced by both sources is counted once for the
                // item; for example, primary "5" with categoryIds converting to "5" and "9" adds
                // one to "5" and one to "9".
                val targets = mutableSetOf<String>()
                targets += stream.categoryIdOrDefault
                val categories = stream.categoryIds
                // Each extra id goes through toInt and back to text, so it is counted under its
                // integer's decimal form.
                categories?.forEach { id ->
                    targets += id.toInt().toString()
                }
                if (targets.isEmpty()) {
                    targets += "0"
                }
                targets.forEach { category ->
                    counts[category] = (counts[category] ?: 0) + 1
                }
            }
            reader.endArray()
        }
        // "all" holds the total number of parsed items.
        counts["all"] = total
        return ParseSummary(counts, total, parseErrors)
    }

    /**
     * Each series item is counted once, under its categoryIdOrDefault, so the category counts add
     * up to total.
     */
    private fun buildSeriesSummary(body: String): ParseSummary {
        val counts = mutableMapOf<String, Int>()
        var total = 0
        var parseErrors = 0
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<SeriesStream>(reader, SeriesStream::class.java)
                } catch (_: Exception) {
                    parseErrors += 1
                    skipJsonValue(reader)
                    continue
                }
                if (stream == null) {
                    parseErrors += 1
                    continue
                }
                total += 1
                val category = stream.categoryIdOrDefault
                counts[category] = (counts[category] ?: 0) + 1
            }
            reader.endArray()
        }
        counts["all"] = total
        return ParseSummary(counts, total, parseErrors)
    }

    /**
     * Same as buildSeriesSummary, for movie items.
     */
    private fun buildVodSummary(body: String): ParseSummary {
        val counts = mutableMapOf<String, Int>()
        var total = 0
        var parseErrors = 0
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<VodStream>(reader, VodStream::class.java)
                } catch (_: Exception) {
                    parseErrors += 1
                    skipJsonValue(reader)
                    continue
                }
                if (stream == null) {
                    parseErrors += 1
                    continue
                }
                total += 1
                val category = stream.categoryIdOrDefault
                counts[category] = (counts[category] ?: 0) + 1
            }
            reader.endArray()
        }
        counts["all"] = total
        return ParseSummary(counts, total, parseErrors)
    }

    /**
     * Used after a parse failure to move past the current value so the array loop goes on with the
     * next element. Objects and arrays are walked recursively; any other token goes to skipValue.
     */
    private fun skipJsonValue(reader: JsonReader) {
        try {
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        skipJsonValue(reader)
                    }
                    reader.endObject()
                }
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        skipJsonValue(reader)
                    }
                    reader.endArray()
                }
                else -> reader.skipValue()
            }
        } catch (_: Exception) {
            // If walking fails partway, one plain skipValue is tried, and a second error is
            // swallowed.
            try {
                reader.skipValue()
            } catch (_: Exception) {
            }
        }
    }

    private fun parseCategories(body: String): List<Category> {
        return try {
            val type = object : TypeToken<List<Category>>() {}.type
            gson.fromJson<List<Category>>(body, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Reads the whole array into memory, keeping only items that parse to a non-null VodStream.
     */
    private fun parseVodStreams(body: String): List<VodStream> {
        val streams = mutableListOf<VodStream>()
        JsonReader(StringReader(body)).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                val stream = try {
                    gson.fromJson<VodStream>(reader, VodStream::class.java)
                } catch (_: Exception) {
                    skipJsonValue(reader)
                    null
                }
                if (stream != null) {
                    streams.add(stream)
                }
            }
            reader.endArray()
        }
        return streams
    }

    /**
     * A trailing slash is added only if it is missing. Username and password are URL-encoded,
     * while action is inserted as is.
     */
    private fun buildPlayerApiUrl(serverUrl: String, username: String, password: String, action: String): String {
        val base = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
        return "${base}player_api.php?username=${URLEncoder.encode(username, "UTF-8")}" +
            "&password=${URLEncoder.encode(password, "UTF-8")}&action=$action"
    }

    /**
     * The three external builders are implemented in the library loaded by the init block and
     * cannot be called before it.
     */
    private external fun nativeBuildCategoryUrl(
        serverUrl: String,
        username: String,
        password: String,
        type: String
    ): String

    private external fun nativeBuildStreamsUrl(
        serverUrl: String,
        username: String,
        password: String,
        type: String
    ): String

    private external fun nativeBuildVodCategoryUrl(
        serverUrl: String,
        username: String,
        password: String,
        categoryId: String
    ): String

}
