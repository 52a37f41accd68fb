/*
 * Signs a user in against a list of portal servers and keeps the local content catalog up to date
 * after login. Candidate servers come from the panel's MAC lookup, then from stored portals, then
 * from a built-in list. authenticate runs tryAuthenticate on all of them at once and keeps the
 * first success in list order. tryAuthenticate fetches the account JSON, checks the auth flag,
 * status and expiry, and sends the derived subscription state to the panel.
 * synchronizeContentOnLogin chooses a full download, a full refresh once the cache is four hours
 * old, or a category-only refresh, based on what the database already holds.
 */
package com.zennovex.zyon.services

import android.content.Context
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.AuthResponse
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.network.PlayerApiClient
import com.zennovex.zyon.network.ServiceClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeUnit

/**
 * Both constructor arguments are optional. Without both there is no PanelService, so portal lookup
 * and playlist-access updates are skipped. Without a context, authenticate throws and
 * synchronizeContentOnLogin returns early.
 */
class AuthService(
    context: Context? = null,
    database: DatabaseHelper? = null
) {

    private val context: Context? = context
    private val database: DatabaseHelper? = database

    /**
     * Loads the native library before nativeBuildAuthUrl can be called; the context is passed on
     * when one is available.
     */
    init {
        if (context != null) {
            nativelib.NativeLibraryLoader.ensureLoaded(context)
        } else {
            nativelib.NativeLibraryLoader.ensureLoaded()
        }
    }

    /**
     * Created only when both context and database are present; every use goes through a null check
     * or a safe call.
     */
    private val panelService: PanelService? = if (context != null && database != null) {
        PanelService(context, database)
    } else {
        null
    }

    /**
     * One candidate server, with the panel id reported back as portalId on a successful login.
     */
    data class ServerConfig(
        val url: String,
        val panelId: String? = null
    ) {
        val host: String
            get() = url.substringAfter("://")

        val scheme: String
            get() = if (url.startsWith("https://")) "https" else "http"
    }

    /**
     * On success, authResponse and serverUrl are set and error is null; failures carry only error.
     * portalId is filled in only by authenticate.
     */
    data class AuthResult(
        val success: Boolean,
        val authResponse: com.zennovex.zyon.models.AuthResponse? = null,
        val serverUrl: String? = null,
        val error: String? = null,
        val portalId: String? = null
    )

    /**
     * canNavigateToHome is false only when there is no context, or when a full sync fails with no
     * local data. performedFullSync is true only when a full fetch succeeded.
     */
    data class ContentSyncResult(
        val canNavigateToHome: Boolean,
        val reason: String,
        val hasCachedData: Boolean,
        val updatedCategories: List<String> = emptyList(),
        val addedCategoriesByType: Map<String, List<String>> = emptyMap(),
        val removedCategoriesByType: Map<String, List<String>> = emptyMap(),
        val performedFullSync: Boolean = false
    )

    /**
     * Lenient Gson, so slightly malformed server JSON can still parse.
     */
    private val jsonParser: com.google.gson.Gson = ServiceClients.getLenientGson()

    /**
     * Used by authenticate, which therefore cannot run without a context.
     */
    private fun requireContext(): Context {
        return context
            ?: throw IllegalStateException("Contexto obrigatório para operações de autenticação segura")
    }

    private external fun nativeBuildAuthUrl(url: String, username: String, password: String): String

    /**
     * Maps server fields to "trial", "active", "inactive" or null, in priority order. Trial wins
     * whatever the date. Next, a numeric expiry in epoch seconds decides, so an expiry one second
     * in the past gives "inactive" even when status says "active". Only a missing or non-numeric
     * expiry falls through to the status words, and unknown words give null.
     */
    private fun resolveSubscriptionStatus(expDate: String?, status: String?): String? {
        val normalizedStatus = status?.trim().orEmpty()
        val nowSeconds = System.currentTimeMillis() / 1000
        val expTimestamp = expDate?.toLongOrNull()

        if (normalizedStatus.equals("trial", ignoreCase = true)) {
            return "trial"
        }

        if (expTimestamp != null) {
            return if (expTimestamp > nowSeconds) "active" else "inactive"
        }

        if (normalizedStatus.equals("active", ignoreCase = true)) {
            return "active"
        }
        if (normalizedStatus.equals("expired", ignoreCase = true)) {
            return "inactive"
        }
        if (normalizedStatus.equals("inactive", ignoreCase = true)) {
            return "inactive"
        }
        if (normalizedStatus.equals("disabled", ignoreCase = true)) {
            return "inactive"
        }

        return null
    }

    /**
     * Does nothing without a panel service. The trial flag is "1" only for trial and null
     * otherwise. Any Throwable from the update is swallowed, so callers never fail here.
     */
    fun saveLoginState(username: String, expDate: String?, status: String?) {
        val svc: PanelService = panelService ?: return
        val normalizedStatus = resolveSubscriptionStatus(expDate, status)
        try {
            svc.updatePlaylistAccessAsync(
                username,
                expDate,
                normalizedStatus,
                if (normalizedStatus == "trial") "1" else null
            )
        } catch (ignored: Throwable) {
        }
    }

    // Portals from the panel first, then the locally stored ones, then the built-in defaults
    private suspend fun getServerConfigs(): List<ServerConfig> = withContext(Dispatchers.IO) {
        // The MAC lookup comes first; an exception or an empty portal list falls through to the
        // next source.
        val svc: PanelService? = panelService

        try {
            if (svc != null) {
                val response = svc.authenticateByMac()
                val portals = response?.portals
                if (!portals.isNullOrEmpty()) {
                    return@withContext portals.map { portal -> ServerConfig(portal.url, portal.panelId) }
                }
            }
        } catch (ignored: Exception) {
        }

        try {
            val storedPortals = panelService?.loadStoredPortals()
            if (!storedPortals.isNullOrEmpty()) {
                return@withContext storedPortals.map { portal -> ServerConfig(portal.url, portal.panelId) }
            }
        } catch (ignored: Exception) {
        }

        // Last fallback: three fixed entries with no panel id.
        DEFAULT_SERVER_CONFIGS
    }

    /**
     * Checks one server. The native call supplies the request URL, and the failure messages
     * returned are all generic except for expiry. With saveLogin true, the content sync runs
     * before returning.
     */
    private suspend fun tryAuthenticate(
        url: String,
        username: String,
        password: String,
        saveLogin: Boolean = true
    ): AuthResult = withContext(Dispatchers.IO) {
        try {
            val authUrl: String = nativeBuildAuthUrl(url, username, password)
            // Caps the fetch at AUTH_TIMEOUT_MS. A timeout makes the block return null, which the
            // elvis turns into a failed result.
            val responseBody: String = withTimeoutOrNull(AUTH_TIMEOUT_MS) {
                PlayerApiClient.fetchBody(
                    "authentication",
                    authUrl,
                    PlayerApiClient.ClientKind.AUTH
                )
            } ?: return@withContext AuthResult(false, null, null, "Credenciais invalidas ou timeout", null)

            // A body that cannot be parsed is reported as bad credentials, not as a connection
            // error.
            val authResponse: com.zennovex.zyon.models.AuthResponse? = try {
                jsonParser.fromJson(responseBody, com.zennovex.zyon.models.AuthResponse::class.java)
            } catch (ignored: Exception) {
                return@withContext AuthResult(false, null, null, "Credenciais invalidas", null)
            }

            val userInfo = authResponse?.userInfo
            val serverInfo = authResponse?.serverInfo
            if (userInfo == null || serverInfo == null) {
                return@withContext AuthResult(false, null, null, "Credenciais invalidas", null)
            }

            val isAuthValid = userInfo.auth == 1
            val normalizedStatus = userInfo.status

            // Requires auth == 1 and status "Active" (any case), so accounts in any other status
            // are rejected before expiry is looked at.
            if (!isAuthValid || !normalizedStatus.equals("Active", ignoreCase = true)) {
                return@withContext AuthResult(false, null, null, "Credenciais invalidas", null)
            }

            val expDate = userInfo.expDate
            val expTimestamp: Long? = expDate?.toLongOrNull()
            val nowSeconds: Long = System.currentTimeMillis() / 1000

            // Strictly earlier than now is expired, so an expiry equal to the current second still
            // passes. A non-numeric expiry skips this check.
            if (expTimestamp != null && expTimestamp < nowSeconds) {
                return@withContext AuthResult(false, null, null, "Usuario vencido", null)
            }

            val isTrial = userInfo.isTrial == "1"
            // Trial takes precedence. Otherwise only a numeric expiry in the future gives
            // "active", so an account with no numeric expiry is recorded as "inactive" here.
            val normalizedStatusLocal: String = when {
                isTrial -> "trial"
                expTimestamp != null && expTimestamp > nowSeconds -> "active"
                else -> "inactive"
            }

            // Unlike saveLoginState, this sends "0" rather than null as the trial flag for
            // non-trial accounts; failures are swallowed.
            panelService?.let { svc ->
                try {
                    svc.updatePlaylistAccessAsync(
                        username,
                        expDate,
                        normalizedStatusLocal,
                        if (isTrial) "1" else "0"
                    )
                } catch (ignored: Throwable) {
                }
            }

            // authenticate and validateSavedAuth both pass false, so only callers passing true
            // trigger a sync from here.
            if (saveLogin) {
                synchronizeContentOnLogin(url, username, password)
            }

            AuthResult(true, authResponse, url, null, null)
        } catch (e: Exception) {
            AuthResult(false, null, null, "Erro de conexao: ${e.message}", null)
        }
    }

    // Tries every server in parallel; the first successful result in list order wins
    // and the remaining jobs are cancelled.
    suspend fun authenticate(username: String, password: String): AuthResult {
        // Fails with IllegalStateException before the gate check and before any network work if
        // there is no context.
        val appContext: Context = requireContext()
        OrbitTokenGate.enforce(appContext, OrbitTokenGate.Operation.LOGIN_EXEC)

        return withContext(Dispatchers.IO) {
            val serverConfigs: List<ServerConfig> = getServerConfigs()
            var authSuccess: AuthResult? = null

            // Each async is a child of the withContext scope, which does not return until every
            // child finishes or is cancelled. Cancelling the losers is what lets the method return
            // promptly.
            val authJobs = serverConfigs.map { config ->
                async {
                    try {
                        val result: AuthResult = tryAuthenticate(config.url, username, password, false)
                        // Tags a success with the panel id of the server that accepted it.
                        if (result.success) result.copy(portalId = config.panelId) else result
                    } catch (e: Exception) {
                        AuthResult(false, null, null, e.message, null)
                    }
                }
            }

            // Results are awaited in list order, so a slow first server holds back the answer even
            // if a later one has already succeeded. When a job fails, the next one is awaited.
            for ((index, job) in authJobs.withIndex()) {
                val result: AuthResult = job.await()
                if (result.success) {
                    authJobs.forEachIndexed { otherIndex, otherJob ->
                        if (otherIndex != index && otherJob.isActive) {
                            otherJob.cancel()
                        }
                    }
                    authSuccess = result
                    break
                }
            }

            // When every server fails, the individual error messages are dropped in favour of one
            // generic message.
            authSuccess
                ?: AuthResult(
                    false,
                    null,
                    null,
                    "Nao foi possivel autenticar em nenhum servidor. Verifique suas credenciais.",
                    null
                )
        }
    }

    /**
     * Forces a full sync with no status callback and ignores the result.
     */
    @Deprecated("Use synchronizeContentOnLogin() para comportamento atualizado do cache")
    suspend fun forceSynchronizeContent(
        serverUrl: String,
        username: String,
        password: String
    ) {
        synchronizeContentOnLogin(
            serverUrl,
            username,
            password,
            {},
            true
        )
    }

    suspend fun synchronizeContentOnLogin(
        serverUrl: String,
        username: String,
        password: String,
        onStatus: (StreamState) -> Unit = {},
        forceFullSync: Boolean = false
    ): ContentSyncResult {
        // With no context, no gate check or database access happens.
        val appContext: Context = context
            ?: return ContentSyncResult(false, "Contexto indisponivel", false, emptyList(), emptyMap(), emptyMap(), false)
        OrbitTokenGate.enforce(appContext, OrbitTokenGate.Operation.CATALOG_ACCESS)

        return withContext(Dispatchers.IO) {
            try {
                // Uses the injected database if there is one, otherwise the shared instance.
                val db: DatabaseHelper = database ?: DatabaseHelper.getInstance(appContext)
                val contentService = ContentService(appContext)

                // Local data counts as present if any one of the three types has items for this
                // user.
                val hasLocalData = listOf("live", "vod", "series").any { type ->
                    db.hasItemsForType(username, type)
                }
                val shouldFullSync = forceFullSync || !hasLocalData

                if (shouldFullSync) {
                    // A forced sync sends no stored validators and rewrites every category.
                    val fullRefreshResult = contentService.fetchAllCategoriesAndContent(
                        serverUrl = serverUrl,
                        username = username,
                        password = password,
                        onEvent = onStatus,
                        forceRefresh = forceFullSync
                    )
                    // On success the reason depends on whether this was a first download or a
                    // forced refresh over existing data.
                    return@withContext if (fullRefreshResult.success) {
                        ContentSyncResult(
                            true,
                            if (hasLocalData) "Atualizado com sucesso" else "Sincronizacao inicial concluida com sucesso",
                            hasLocalData,
                            listOf("live", "vod", "series"),
                            emptyMap(),
                            emptyMap(),
                            true
                        )
                    } else {
                        // If the full fetch fails, navigation is allowed only when older local
                        // data exists, so a failed first sync keeps the user off the home screen.
                        val errorMessage = fullRefreshResult.error
                            ?: if (!hasLocalData) "Falha ao sincronizar dados iniciais" else "erro desconhecido"
                        ContentSyncResult(
                            hasLocalData,
                            if (hasLocalData) "Falha ao atualizar: $errorMessage" else errorMessage,
                            hasLocalData,
                            emptyList(),
                            emptyMap(),
                            emptyMap(),
                            false
                        )
                    }
                }

                // Age of the cache is measured from the newest timestamp recorded for this user.
                val latestUpdateTimestamp = getSavedLatestCacheUpdate(db, username)
                val cacheExpirationMillis = TimeUnit.HOURS.toMillis(4)
                // Zero means nothing recorded. For example, with the last update five hours ago,
                // now minus four hours is later than it, so the cache is expired.
                val isCacheExpired = latestUpdateTimestamp == 0L ||
                    latestUpdateTimestamp < System.currentTimeMillis() - cacheExpirationMillis

                // A non-forced full fetch after expiry; forceRefresh keeps its default.
                if (isCacheExpired) {
                    val fullSyncResult = contentService.fetchAllCategoriesAndContent(
                        serverUrl = serverUrl,
                        username = username,
                        password = password,
                        onEvent = onStatus
                    )
                    return@withContext if (fullSyncResult.success) {
                        ContentSyncResult(
                            true,
                            "Atualizado com sucesso",
                            true,
                            listOf("live", "vod", "series"),
                            emptyMap(),
                            emptyMap(),
                            true
                        )
                    } else {
                        // Failure still allows navigation, because this branch is only reached
                        // when local data exists.
                        ContentSyncResult(
                            true,
                            "Falha ao atualizar: " + (fullSyncResult.error ?: "erro desconhecido"),
                            true,
                            emptyList(),
                            emptyMap(),
                            emptyMap(),
                            false
                        )
                    }
                }

                // Cache is fresh, so only category lists are re-fetched and compared.
                val refreshCategoriesResult = contentService.refreshCategories(
                    serverUrl = serverUrl,
                    username = username,
                    password = password,
                    onEvent = onStatus
                )

                val addedCategoriesByType = refreshCategoriesResult.addedCategories
                val removedCategoriesByType = refreshCategoriesResult.removedCategories

                // For example, added {live: [A, B]} and removed {vod: [C]} give "Categorias
                // atualizadas - live adicionadas: A, B | vod removidas: C". If updated types have
                // no named changes, the type list is used instead.
                val reason = if (refreshCategoriesResult.updatedTypes.isEmpty()) {
                    "Cache valido (menos de 4 horas) e categorias inalteradas"
                } else {
                    val details = buildList {
                        addedCategoriesByType.forEach { (type, names) ->
                            if (names.isNotEmpty()) {
                                add("$type adicionadas: ${names.joinToString(", ")}")
                            }
                        }
                        removedCategoriesByType.forEach { (type, names) ->
                            if (names.isNotEmpty()) {
                                add("$type removidas: ${names.joinToString(", ")}")
                            }
                        }
                    }

                    if (details.isNotEmpty()) {
                        "Categorias atualizadas - ${details.joinToString(" | ")}"
                    } else {
                        "Categorias atualizadas: ${refreshCategoriesResult.updatedTypes.joinToString(", ")}"
                    }
                }

                ContentSyncResult(
                    true,
                    reason,
                    true,
                    refreshCategoriesResult.updatedTypes,
                    addedCategoriesByType,
                    removedCategoriesByType,
                    false
                )
            } catch (e: Exception) {
                // Any unexpected error still allows navigation, so a sync problem does not block
                // the user.
                ContentSyncResult(
                    true,
                    "Erro inesperado ao sincronizar conteudo: ${e.message}",
                    true,
                    emptyList(),
                    emptyMap(),
                    emptyMap(),
                    false
                )
            }
        }
    }

    /**
     * Rechecks stored credentials against one known server without a sync or a server-list lookup.
     * It returns null when the outer timeout fires, which also bounds parsing and the panel call,
     * not just the fetch.
     */
    suspend fun validateSavedAuth(
        username: String,
        password: String,
        serverUrl: String
    ): AuthResult? = withContext(Dispatchers.IO) {
        try {
            withTimeoutOrNull(AUTH_TIMEOUT_MS) {
                tryAuthenticate(serverUrl, username, password, false)
            }
        } catch (e: Exception) {
            AuthResult(false, null, null, e.message, null)
        }
    }

    /**
     * Takes the largest positive value among the category and item timestamps of all three types.
     * For example, live categories 100, vod items 250 and all others 0 give 250; if none are
     * positive, the result is 0.
     */
    private fun getSavedLatestCacheUpdate(db: DatabaseHelper, username: String): Long {
        return listOf("live", "vod", "series")
            .flatMap { type ->
                listOf(
                    db.getCategoryLastUpdated(username, type),
                    db.getLastUpdatedForType(username, type)
                )
            }
            .filter { it > 0L }
            .maxOrNull()
            ?: 0L
    }

    companion object {
        /**
         * Used both for the single fetch in tryAuthenticate and as the overall limit in
         * validateSavedAuth.
         */
        private const val AUTH_TIMEOUT_MS = 7_000L
        /**
         * Used only when neither the panel nor local storage yields any portals.
         */
        private val DEFAULT_SERVER_CONFIGS: List<ServerConfig> = listOf(
            ServerConfig("", null),
            ServerConfig("", null),
            ServerConfig("", null)
        )
    }
}
