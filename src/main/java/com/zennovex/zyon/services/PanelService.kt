/*
 * Talks to a remote panel through a rotating list of base URLs and turns its JSON replies into
 * portals, stored settings and cached images. Every network operation goes through
 * executeWithFallback, which tries the active URL first and then each other registered URL, and
 * pins the first one that yields a non-null result for 24 hours. Parsing has side effects: it
 * writes VPN, keyword-filter, branding, speed-test and user-agent settings into one shared
 * preferences file, and the companion's static getters read those values back from anywhere in the
 * app. Portal sync is guarded by an atomic flag, and cleanup cancels the background scope and
 * closes the database.
 */
package com.zennovex.zyon.services

import android.content.Context
import android.util.Base64
import android.util.Log
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.PanelResponse
import com.zennovex.zyon.models.Portal
import com.zennovex.zyon.navigation.BeaconOverlay
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.network.ServiceClients
import com.zennovex.zyon.network.UserAgentConfig
import com.zennovex.zyon.utils.DeviceIdSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import nativelib.NativeLibraryLoader
import okhttp3.OkHttpClient
import java.io.File
import java.net.URI
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Constructing an instance runs init before the property initializers below it, so the native
 * library is loaded before any instance member can be used.
 */
class PanelService(
    internal val context: Context,
    private val databaseHelper: DatabaseHelper
) {

    /**
     * Static helpers that read and write the shared preferences file without needing an instance;
     * the instance methods write the same keys when they parse panel replies.
     */
    companion object {
        private const val LOG_TAG = "PanelService"
        private const val APP_TAG = "ZYON_10"
        /**
         * Every setting in this class, not only the one the name suggests, lives in this single
         * file, so renaming it would orphan all stored values.
         */
        private const val PREFS_NAME = "tmdb_config"
        /**
         * Id given to the locally built portal that buildDefaultPortal returns when neither the
         * database nor the panel supplies any.
         */
        private const val EMBEDDED_PORTAL_ID = "embedded_playmatrix"
        private const val DEFAULT_PORTAL_NAME = "Portal padrão"

        
        private const val TMDB_API_KEY_KEY = "tmdb_api_key"
        private const val TMDB_KEY_TIMESTAMP_KEY = "tmdb_key_timestamp"
        
        private const val SPORTS_FILTER_KEY = "sports_filter"
        private const val SPORTS_FILTER_TIMESTAMP_KEY = "sports_filter_timestamp"
        private const val NOVELAS_FILTER_KEY = "novelas_filter"
        private const val NOVELAS_FILTER_TIMESTAMP_KEY = "novelas_filter_timestamp"
        private const val KIDS_FILTER_KEY = "kids_filter"
        private const val KIDS_FILTER_TIMESTAMP_KEY = "kids_filter_timestamp"
        private const val SUPPORT_LINK_KEY = "panel_support_link"
        private const val PAYMENT_LINK_KEY = "panel_payment_link"
        private const val FOOTER_NOTE_KEY = "panel_footer_note"
        private const val LOGIN_MESSAGE_KEY = "panel_login_message"
        private const val HOME_LOGO_NAME_KEY = "panel_home_logo_name"
        private const val HOME_THEME_KEY = "panel_home_theme"

        private const val ACTIVE_BASE_URL_KEY = "panel_active_base_url"
        private const val URL_LAST_SUCCESS_KEY = "panel_url_last_success"
        private const val HOME_BACKGROUND_NAME_KEY = "panel_home_background_name"
        private const val ZAP_CONTACT_KEY = "panel_zap_contact"
        private const val SPEED_TEST_URL_KEY = "panel_speed_test_url"
        private const val WG_CONFIG_KEY = "vpn_wg_config"
        private const val WG_UPDATED_AT_KEY = "vpn_wg_updated_at"
        private const val WG_ENABLED_KEY = "vpn_wg_enabled"
        private const val WG_ENABLED_SET_KEY = "vpn_wg_enabled_set"
        private const val WG_USER_PREF_KEY = "vpn_wg_user_pref"
        private const val WG_USER_PREF_SET_KEY = "vpn_wg_user_pref_set"

        
        /**
         * Default used by getSportsKeywords only while no non-blank sports filter is stored; a
         * panel value replaces this list entirely rather than adding to it.
         */
        private const val SPORTS_KEYWORDS = "premiere,premier,dazn,jogo,futebol,sport,conmebol," +
                "espn,caze,goat,ufc,combate,apple,fox sports,esportes,bandsports,libertadores," +
                "estadu,sulamericana,copa,nba,paramount,max,prime,disney+,pay per,pay-per"
        /**
         * The spaces after the commas are harmless because the keyword getters trim each entry, so
         * "novela, dorama" yields "novela" and "dorama".
         */
        private const val NOVELA_KEYWORDS = "novela, dorama, turca"
        private const val ANIMATION_KEYWORDS = "anim, desenho, kid, carto, crian, infan, Anim"

        /**
         * Stamps the current time with the URL, which starts a fresh 24-hour window in
         * getActivePanelUrl. Errors are swallowed and apply() writes asynchronously, so callers
         * get no signal that the write happened.
         */
        fun setActivePanelUrl(context: Context, url: String) {
            try {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(ACTIVE_BASE_URL_KEY, url)
                    .putLong(URL_LAST_SUCCESS_KEY, System.currentTimeMillis())
                    .apply()
            } catch (_: Exception) {
            }
        }

        /**
         * Removes the timestamp along with the URL, so the next getActivePanelUrl falls through to
         * the registry values.
         */
        fun clearActivePanelUrl(context: Context) {
            try {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .remove(ACTIVE_BASE_URL_KEY)
                    .remove(URL_LAST_SUCCESS_KEY)
                    .apply()
            } catch (_: Exception) {
            }
        }

        /**
         * Resolution order: the stored URL if it is non-blank and succeeded within the last 24
         * hours, else the registry's panel base URL if it is non-blank, else the registry's
         * default portal URL. A success stamped 25 hours ago is skipped, and so is one stamped at
         * exactly 24 hours, because the comparison is strict.
         */
        fun getActivePanelUrl(context: Context): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val storedUrl = prefs.getString(ACTIVE_BASE_URL_KEY, null)
            val lastSuccess = prefs.getLong(URL_LAST_SUCCESS_KEY, 0L)
            // A URL ativa só vale por 24 horas após o último sucesso
            val threshold = System.currentTimeMillis() - 86_400_000L
            if (!storedUrl.isNullOrBlank() && lastSuccess > threshold) {
                return storedUrl
            }
            val panelBaseUrl = HorizonRegistry.getPanelBaseUrl(context)
            if (panelBaseUrl.isNotBlank()) {
                return panelBaseUrl
            }
            return HorizonRegistry.getDefaultPortalBaseUrl(context)
        }

        /**
         * Puts the active URL first, followed by the registry URLs in their own order. Exact
         * matches of the active URL are removed from the rest and distinct() drops any repeats, so
         * active B with registry [A, B, C, A] gives [B, A, C].
         */
        fun getPanelUrlCandidates(context: Context): List<String> {
            val activeUrl = getActivePanelUrl(context)
            val allUrls = HorizonRegistry.getAllPanelUrls(context)
            return buildList {
                add(activeUrl)
                addAll(allUrls.filter { it != activeUrl })
            }.distinct()
        }

        /**
         * Unlike the filter above, the comparison here ignores case. With candidates [B, A, C] and
         * current "b", A is returned; null comes back when every candidate equals currentUrl.
         */
        fun getNextPanelUrl(context: Context, currentUrl: String): String? =
            getPanelUrlCandidates(context).firstOrNull { !it.equals(currentUrl, ignoreCase = true) }

        /**
         * Reads the registry directly, ignoring the stored active URL and its 24-hour window.
         */
        fun getPanelBaseUrl(context: Context): String =
            HorizonRegistry.getPanelBaseUrl(context)

        fun getKidsFilter(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KIDS_FILTER_KEY, null)
        /**
         * A blank or absent stored filter falls back to ANIMATION_KEYWORDS. Both commas and
         * semicolons separate entries and empty pieces are dropped, so "desenho; anime ,," gives
         * ["desenho", "anime"]. No de-duplication or case folding is done here.
         */
        fun getKidsKeywords(context: Context): List<String> {
            val raw = getKidsFilter(context)
                ?.takeIf { it.isNotBlank() }
                ?: ANIMATION_KEYWORDS
            return raw.split(',', ';')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        }
        
        fun getWgConfig(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(WG_CONFIG_KEY, null)

        /**
         * True only when the stored config has at least one non-whitespace character.
         */
        fun hasWgConfig(context: Context): Boolean =
            !getWgConfig(context).isNullOrBlank()

        /**
         * An explicit user or server choice wins; when neither has been recorded, the VPN counts
         * as enabled exactly when a config is stored.
         */
        fun isVpnEnabled(context: Context): Boolean {
            return getVpnEnabledPreference(context)
                ?: hasWgConfig(context)
        }

        /**
         * Also sets the matching _SET flag so getStoredVpnEnabled can tell an explicit false apart
         * from a value that was never written.
         */
        fun setVpnEnabled(context: Context, enabled: Boolean) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(WG_ENABLED_KEY, enabled)
                .putBoolean(WG_ENABLED_SET_KEY, true)
                .apply()
        }

        /**
         * The user's choice lives under its own keys, so server-driven calls to setVpnEnabled
         * never overwrite it.
         */
        fun setVpnUserPreference(context: Context, enabled: Boolean) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(WG_USER_PREF_KEY, enabled)
                .putBoolean(WG_USER_PREF_SET_KEY, true)
                .apply()
        }

        /**
         * Returns null when never set, because getBoolean alone cannot distinguish a stored false
         * from an absent key.
         */
        fun getStoredVpnEnabled(context: Context): Boolean? {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            if (!prefs.getBoolean(WG_ENABLED_SET_KEY, false)) return null
            return prefs.getBoolean(WG_ENABLED_KEY, false)
        }

        fun getStoredVpnUserPreference(context: Context): Boolean? {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            if (!prefs.getBoolean(WG_USER_PREF_SET_KEY, false)) return null
            return prefs.getBoolean(WG_USER_PREF_KEY, false)
        }

        /**
         * Priority: user preference, then the last server or app value, then null. With user false
         * and server true the result is false.
         */
        fun getVpnEnabledPreference(context: Context): Boolean? {
            getStoredVpnUserPreference(context)?.let { return it }
            return getStoredVpnEnabled(context)
        }

        /**
         * Returns 0 until saveWireGuardConfig first stores a config, and is refreshed on every
         * later save.
         */
        fun getVpnUpdatedAt(context: Context): Long =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(WG_UPDATED_AT_KEY, 0L)

        fun getSportsFilter(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SPORTS_FILTER_KEY, null)

        fun getNovelasFilter(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(NOVELAS_FILTER_KEY, null)

        /**
         * Same parsing as getKidsKeywords: a non-blank stored value replaces the defaults, split
         * on commas or semicolons, trimmed, with empty pieces dropped.
         */
        fun getNovelaKeywords(context: Context): List<String> {
            val raw = getNovelasFilter(context)
                ?.takeIf { it.isNotBlank() }
                ?: NOVELA_KEYWORDS
            return raw.split(',', ';')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        }
        
        /**
         * Same parsing as getKidsKeywords, falling back to SPORTS_KEYWORDS when nothing non-blank
         * is stored.
         */
        fun getSportsKeywords(context: Context): List<String> {
            val raw = getSportsFilter(context)
                ?.takeIf { it.isNotBlank() }
                ?: SPORTS_KEYWORDS
            return raw.split(',', ';')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        }

        /**
         * Returns the raw stored key without the timestamp check that the instance method
         * getTmdbApiKey applies.
         */
        fun getStoredTmdbApiKey(context: Context): String? {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(TMDB_API_KEY_KEY, null)
        }

        fun getSupportLink(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SUPPORT_LINK_KEY, null)

        fun getPaymentLink(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PAYMENT_LINK_KEY, null)

        fun getFooterNote(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(FOOTER_NOTE_KEY, null)

        fun getLoginMessage(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(LOGIN_MESSAGE_KEY, null)

        /**
         * A missing value or anything outside 1..8 yields 1; saveHomeTheme also refuses
         * out-of-range values on write, so only a corrupted file can hit the clamp.
         */
        fun getHomeTheme(context: Context): Int {
            val theme = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(HOME_THEME_KEY, 1)
            return if (theme in 1..8) theme else 1
        }

        /**
         * Returns null when no name is stored or the file under filesDir/logos no longer exists,
         * for example after pruneLogos deleted it.
         */
        fun getHomeLogoFile(context: Context): File? {
            val name = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(HOME_LOGO_NAME_KEY, null) ?: return null
            val logosDir = File(context.filesDir, "logos")
            val file = File(logosDir, name)
            return if (file.exists()) file else null
        }

        /**
         * Same lookup as getHomeLogoFile, but inside filesDir/backgrounds.
         */
        fun getHomeBackgroundFile(context: Context): File? {
            val name = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(HOME_BACKGROUND_NAME_KEY, null) ?: return null
            val backgroundsDir = File(context.filesDir, "backgrounds")
            val file = File(backgroundsDir, name)
            return if (file.exists()) file else null
        }

        fun getZapContact(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(ZAP_CONTACT_KEY, null)

        /**
         * Returns the stored value as written; saveSpeedTestUrl is only reached for trimmed http
         * or https URLs.
         */
        fun getSpeedTestUrl(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SPEED_TEST_URL_KEY, null)
                ?.also { stored ->
                    if (stored.isNotBlank()) {
                        stored.take(120)
                    }
                }
    }

    /**
     * Resolved from the native library that init loads, so it can only be called on a fully
     * constructed instance.
     */
    private external fun nativeBuildPanelRegistrationData(deviceId: String, hashedMac: String, appName: String?, appVersion: String?): String

    /**
     * Loading here, during construction, ensures the external functions resolve before any
     * instance method can call them.
     */
    init {
        // Inicialização com o contexto recebido
        NativeLibraryLoader.ensureLoaded(context)
    }

    /**
     * Lets only one syncPortalsWithPanel run at a time; compareAndSet claims it and the finally
     * block releases it.
     */
    private val syncRunning = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failed launch from cancelling the others; cleanup cancels the scope,
     * after which updatePlaylistAccessAsync launches no longer run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    data class SavedCredential(
        val username: String,
        val password: String,
        val serverUrl: String,
        val portalId: String,
        val message: String = "",
        val status: String = "active",
        val expDate: String = "N/A"
    )
    private fun getBaseUrlWithSlash(): String {
        val baseUrl = getActivePanelUrl(context)
        return if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    }

    private fun buildPanelUrl(path: String): String {
        return getBaseUrlWithSlash() + path
    }

    /**
     * Same joining rule as getBaseUrlWithSlash, but for an explicitly given base, so a caller can
     * target any candidate URL rather than only the active one.
     */
    internal fun resolveUrl(baseUrl: String, path: String): String {
        val safeBase = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return safeBase + path
    }
    
    /**
     * Uses DeviceIdSource's hash; if that throws anything, it falls back to plain Base64 of the
     * UTF-8 input, so the output format depends on which path ran.
     */
    internal fun encryptOrEncode(hash: String): String {
        return try {
            DeviceIdSource.hashMacAddress(hash)
        } catch (_: Throwable) {
            Base64.encodeToString(hash.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }
    }

    /**
     * Computed on every access rather than cached; any failure reading the Android ID yields a
     * fixed value instead of throwing.
     */
    internal val deviceIdentifier: String get() {
        return try {
            DeviceIdSource.getAndroidId(context)
        } catch (_: Throwable) {
            "0000FFFF"
        }
    }

    /**
     * The token gate runs before any request, so anything it throws reaches the caller and no URL
     * is tried; the reply comes from the first candidate URL that yields non-null.
     */
    suspend fun authenticateByMac(): PanelResponse? = withContext(Dispatchers.IO) {
        OrbitTokenGate.enforce(context, OrbitTokenGate.Operation.CREDENTIALS_CHECK)
        executeWithFallback(
            "authenticateByMac",
            AuthenticateByMacCoroutine(this@PanelService)
        )
    }
    
    /**
     * Returns true at once when another sync holds the flag, so true means no failure was seen,
     * not that this call synced. The gate check runs before the flag is claimed, so a gate
     * exception leaves the flag untouched.
     */
    suspend fun syncPortalsWithPanel(): Boolean {
        OrbitTokenGate.enforce(context, OrbitTokenGate.Operation.PORTAL_SYNC)
        if (!syncRunning.compareAndSet(false, true)) {
            return true  
        }
        
        return withContext(Dispatchers.IO) {
            try {
                delay(100)
                
                // checkMacCredentials applies its own gate check and URL fallback; parsing that
                // reply also stores settings as a side effect.
                val panelResponse = checkMacCredentials()
                val remotePortals = panelResponse?.portals
                // A null reply or missing portal list returns false and leaves the database
                // untouched.
                if (remotePortals == null) {
                    return@withContext false
                }
                
                val localPortals = databaseHelper.loadPortals()
                return@withContext replacePortalsInDatabase(remotePortals, localPortals)
            } catch (_: Exception) {
                return@withContext false
            } finally {
                // Resetting the flag in finally also covers exceptions and cancellation; without
                // it every later sync would return true without running.
                syncRunning.set(false)
            }
        }
    }
    
    /**
     * Same gate and fallback pattern as authenticateByMac, driving a different coroutine against
     * each candidate URL.
     */
    suspend fun checkMacCredentials(): PanelResponse? = withContext(Dispatchers.IO) {
        OrbitTokenGate.enforce(context, OrbitTokenGate.Operation.CREDENTIALS_CHECK)
        executeWithFallback(
            "checkMacCredentials",
            CheckMacCredentialsCoroutine(this@PanelService)
        )
    }
    
    /**
     * No token gate is applied here; a null from every URL becomes false.
     */
    suspend fun updatePlaylistAccess(
        username: String, 
        password: String?, 
        serverUrl: String?, 
        portalId: String?
    ): Boolean = withContext(Dispatchers.IO) {
        executeWithFallback(
            "updatePlaylistAccess",
            PlaylistAccessUpdater(this@PanelService, username, password, serverUrl, portalId)
        ) ?: false
    }

    /**
     * Fire-and-forget on the service scope; errors are dropped, and nothing runs once cleanup has
     * cancelled the scope.
     */
    fun updatePlaylistAccessAsync(
        username: String,
        password: String?,
        serverUrl: String?,
        portalId: String?
    ) {
        scope.launch {
            try {
                updatePlaylistAccess(username, password, serverUrl, portalId)
            } catch (_: Exception) {
            }
        }
    }
    
    /**
     * When no URL returns a list, falls back to stored portals, then a single default portal, then
     * an empty list, so this never returns null.
     */
    suspend fun fetchPortalsFromIndex(): List<Portal> = withContext(Dispatchers.IO) {
        OrbitTokenGate.enforce(context, OrbitTokenGate.Operation.PORTAL_FETCH)
        executeWithFallback(
            "fetchPortalsFromIndex",
            FetchPortalsCoroutine(this@PanelService)
        ) ?: resolvePortalList("Falha ao obter portais de todas as URLs")
    }
    
    /**
     * Cancels the scope before closing the database so queued background work stops before the
     * helper closes; any error is swallowed.
     */
    fun cleanup() {
        try {
            scope.cancel("PanelService cleanup")
            databaseHelper.close()
        } catch (_: Exception) {
        }
    }
    
    /**
     * Any database error reads as false.
     */
    fun hasStoredPortals(): Boolean {
        return try {
            databaseHelper.hasSavedPortals()
        } catch (_: Exception) {
            false
        }
    }
    
    /**
     * Requires both a stored key and a positive timestamp, which saveTmdbApiKey always writes
     * together.
     */
    fun getTmdbApiKey(): String? {
        return try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val storedKey = prefs.getString(TMDB_API_KEY_KEY, null)
            val timestamp = prefs.getLong(TMDB_KEY_TIMESTAMP_KEY, 0)
            if (storedKey != null && timestamp > 0) return storedKey
            null
        } catch (_: Exception) {
            null
        }
    }
    
    fun hasTmdbApiKey(): Boolean {
        return !getTmdbApiKey().isNullOrEmpty()
    }
    
    private fun getHomeBackgroundName(): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(HOME_BACKGROUND_NAME_KEY, null)

    private fun getHomeLogoName(): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(HOME_LOGO_NAME_KEY, null)
    
    /**
     * The current file is resolved before the network call so it can be returned when the download
     * yields null or throws; the result is the new file, the current file, or null when neither
     * exists.
     */
    suspend fun refreshHomeBackgroundIfNeeded(): File? = withContext(Dispatchers.IO) {
        val currentName = getHomeBackgroundName()
        val currentFile = currentName?.let { name ->
            val dir = File(context.filesDir, "backgrounds")
            File(dir, name).takeIf { it.exists() }
        }
        try {
            val backgroundsDir = File(context.filesDir, "backgrounds")
            executeWithFallback(
                "refreshHomeBackground",
                BackgroundDownloadCoroutine(this@PanelService, backgroundsDir, currentName)
            ) ?: currentFile
        } catch (_: Exception) {
            currentFile
        }
    }

    /**
     * Same flow as refreshHomeBackgroundIfNeeded, but for the logos folder and stored logo name.
     */
    suspend fun refreshHomeLogoIfNeeded(): File? = withContext(Dispatchers.IO) {
        val currentName = getHomeLogoName()
        val currentFile = currentName?.let { name ->
            val dir = File(context.filesDir, "logos")
            File(dir, name).takeIf { it.exists() }
        }
        try {
            val logosDir = File(context.filesDir, "logos")
            executeWithFallback(
                "refreshHomeLogo",
                LogoDownloadCoroutine(this@PanelService, logosDir, currentName)
            ) ?: currentFile
        } catch (_: Exception) {
            currentFile
        }
    }
    
    /**
     * Returns false when no candidate URL produced a result; a gate exception reaches the caller.
     */
    suspend fun registerUserInPanel(
        username: String,
        password: String,
        portalId: String
    ): Boolean = withContext(Dispatchers.IO) {
        OrbitTokenGate.enforce(context, OrbitTokenGate.Operation.PORTAL_SYNC)
        executeWithFallback(
            "registerUserInPanel",
            RegisterUserCoroutine(this@PanelService, username, portalId, password)
        ) ?: false
    }

    // add.php's data: Base64 of the JSON of this device and the login to register on it.
    internal fun buildRegistrationData(portalId: String, username: String, password: String, mac: String): String {
        // Base64 with NO_WRAP produces one line with no line breaks, whatever the length of the
        // JSON.
        val json = JSONObject().put("device", mac).put("portal_id", portalId).put("username", username).put("password", password)
        return Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * Tries each candidate URL in order, and the first non-null result wins. A null result moves
     * to the next URL at once, while an exception waits 200 ms first unless it was the last URL.
     * Returns null when every URL fails or the candidate list is empty.
     */
    private suspend fun <T> executeWithFallback(
        operation: String,
        block: suspend (String) -> T?
    ): T? {
        val candidateUrls = getPanelUrlCandidates(context)

        for ((index, baseUrl) in candidateUrls.withIndex()) {
            try {
                val result = block(baseUrl)
                if (result != null) {
                    // Pinning the winner restarts its 24-hour window, so the next operation starts
                    // with this URL.
                    setActivePanelUrl(context, baseUrl)
                    return result
                } else {
                    Log.w(LOG_TAG, "$operation: Resultado nulo com URL: $baseUrl")
                }
            } catch (e: Exception) {
                if (index < candidateUrls.size - 1) {
                    delay(200)
                }
            }
        }
        return null
    }
    
    /**
     * Fetched from ServiceClients on every access rather than held by this instance.
     */
    internal val client: OkHttpClient get() {
        return ServiceClients.getNetworkClient(context)
    }
    
    /**
     * Only the remote list is passed to syncPortals; any exception it throws becomes false, so a
     * storage failure doesn't propagate to the sync caller.
     */
    private fun replacePortalsInDatabase(remote: List<Portal>, local: List<Portal>): Boolean {
        return try {
            databaseHelper.syncPortals(remote)
            true
        } catch (_: Exception) {
            false
        }
    }

    private fun parseCredentialsFromUrl(customUrl: String): Pair<String, String>? {
        return try {
            val uri = URI(customUrl)
            val queryStr = uri.query ?: return null

            val params = queryStr.split("&").associate { pair ->
                val idx = pair.indexOf("=")
                if (idx < 0) pair to "" else pair.substring(0, idx) to pair.substring(idx + 1)
            }
            val username = params["username"] ?: return null
            val password = params["password"] ?: return null
            if (username.isNotEmpty() && password.isNotEmpty()) Pair(username, password) else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Trims the registry URL and ensures a trailing slash; null when that URL is empty or any step
     * throws.
     */
    private fun buildDefaultPortal(): Portal? {
        return try {
            val baseUrl = HorizonRegistry.getDefaultPortalBaseUrl(context).trim()
            if (baseUrl.isEmpty()) return null
            val safeBase = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
            // Nome vem do HorizonRegistry; fallback genérico.
            val name = HorizonRegistry.getDefaultPortalName(context)?.takeIf { it.isNotBlank() }
                ?: DEFAULT_PORTAL_NAME
            Portal(EMBEDDED_PORTAL_ID, name, safeBase)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * A database error is reported as an empty list, the same as having no portals.
     */
    fun loadStoredPortals(): List<Portal> {
        return try {
            databaseHelper.loadPortals()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Stored portals always take precedence over the built-in default.
     */
    private fun resolvePortalList(logMessage: String): List<Portal> {
        val stored = loadStoredPortals()
        if (stored.isNotEmpty()) return stored
        val fallback = buildDefaultPortal()
        return if (fallback != null) listOf(fallback) else emptyList()
    }
    
    /**
     * Validates the body, applies every settings side effect, then builds portals. Because
     * settings are written first, they persist even when a later malformed entry makes the whole
     * call return null.
     */
    internal fun parsePanelResponse(jsonResponse: String): PanelResponse? {
        return try {
            jsonResponse.take(200)

            val trimmedResponse = jsonResponse.trim()

            if (trimmedResponse.isBlank()) {
                return null
            }

            // Rejects HTML or otherwise non-JSON bodies before JSONObject sees them, so an error
            // page returns null instead of throwing.
            if (!isValidPanelResponse(trimmedResponse)) {
                return null
            }

            val json = JSONObject(trimmedResponse)

            // VPN settings are handled first; see applyVpnSettings for the order in which its
            // sources are tried.
            applyVpnSettings(json)

            if (json.has("tmdb_key")) {
                val tmdbKey = json.getString("tmdb_key")
                if (tmdbKey.isNotEmpty()) {
                    saveTmdbApiKey(tmdbKey)
                    tmdbKey.take(10)
                }
            }

            applySportsFilter(json)
            applyNovelasFilter(json)
            applyKidsFilter(json)
            applyBrandingSettings(json)
            applySpeedTest(json)
            applyUserAgent(json)
            
            val portalsList = mutableListOf<Portal>()
            
            val hasUrls = json.has("urls")
                
            if (hasUrls && json.has("urls")) {
                val urlsArray = json.getJSONArray("urls")
                
                for (i in 0 until urlsArray.length()) {
                    val urlObject = urlsArray.getJSONObject(i)
                    
                    // Saved inside the loop, so the last non-blank per-entry user agent overwrites
                    // both earlier entries and the top-level one stored by applyUserAgent.
                    val userAgent = urlObject.optString("user-agent", urlObject.optString("user_agent", ""))
                    if (userAgent.isNotBlank()) {
                        UserAgentConfig.saveUserAgent(userAgent, context)
                    }
                    
                    // getString throws when id, name or url is missing, which sends the whole
                    // parse to the catch and returns null.
                    val portalObject = Portal(
                        urlObject.getString("id"),
                        urlObject.getString("name"),
                        urlObject.getString("url")
                    )
                    
                    portalsList.add(portalObject)
                }
            }
            
            // A missing or empty urls array yields an empty list flagged invalid rather than null.
            val isValid = portalsList.isNotEmpty()
            
            return PanelResponse(portalsList, isValid)
            
        } catch (_: Exception) {
            jsonResponse.take(100)
            return null
        }
    }

    /**
     * Applies the on/off flag, then stores the first config source found: Base64 config, raw
     * config text, or a config assembled from individual fields. Each earlier source returns once
     * it stores something.
     */
    private fun applyVpnSettings(json: JSONObject) {
        val vpnRaw = getFirstValue(json, "vpn", "vpn_enabled", "wg_enabled", "wireguard_enabled")
            .trim()
            .lowercase(Locale.ROOT)
        // Only these spellings count; values like "2" or "enabled" leave the stored choice
        // unchanged.
        val serverEnabled = when (vpnRaw) {
            "0", "false", "no", "off" -> false
            "1", "true", "yes", "on" -> true
            else -> null
        }
        if (serverEnabled != null) {
            setVpnEnabled(context, serverEnabled)
        }

        val configB64 = getFirstValue(json, "wg_config_b64", "vpn_config_b64", "wireguard_config_b64")
        if (configB64.isNotBlank()) {
            // A decode failure becomes an empty string, so a broken Base64 value falls through to
            // the raw config keys instead of stopping.
            val decodedConfig = runCatching {
                String(Base64.decode(configB64, Base64.DEFAULT), Charsets.UTF_8)
            }.getOrNull() ?: ""
            if (decodedConfig.isNotBlank()) {
                saveWireGuardConfig(decodedConfig, serverEnabled)
                return
            }
        }

        val rawConfig = getFirstValue(json, "wg_config", "vpn_config", "wireguard_config")
        if (rawConfig.isNotBlank()) {
            saveWireGuardConfig(rawConfig, serverEnabled)
            return
        }

        // Sem config pronta: monta a configuração WireGuard a partir dos campos individuais
        val privateKey = getFirstValue(json, "wg_private_key", "vpn_private_key", "wireguard_private_key")
        val address = getFirstValue(json, "wg_address", "vpn_address", "wireguard_address")
        val publicKey = getFirstValue(json, "wg_public_key", "vpn_public_key", "wireguard_public_key")
        val endpoint = getFirstValue(json, "wg_endpoint", "vpn_endpoint", "wireguard_endpoint")
        val allowedIps = getFirstValue(json, "wg_allowed_ips", "vpn_allowed_ips", "wireguard_allowed_ips")
            .ifBlank { "0.0.0.0/0" }
        val dns = getFirstValue(json, "wg_dns", "vpn_dns", "wireguard_dns")
        val presharedKey = getFirstValue(json, "wg_preshared_key", "vpn_preshared_key", "wireguard_preshared_key")
        val keepalive = getFirstValue(json, "wg_persistent_keepalive", "vpn_persistent_keepalive", "wireguard_persistent_keepalive")

        // A config is assembled only when all four required fields are present; otherwise nothing
        // is saved and any previously stored config stays.
        if (privateKey.isNotBlank() && address.isNotBlank() && publicKey.isNotBlank() && endpoint.isNotBlank()) {
            // Produces an [Interface] block with PrivateKey, Address and optional DNS, a blank
            // line, then a [Peer] block with PublicKey, optional PresharedKey, Endpoint,
            // AllowedIPs and optional PersistentKeepalive.
            val config = StringBuilder("[Interface]\n")
            config.appendLine("PrivateKey = $privateKey")
            config.appendLine("Address = $address")
            if (dns.isNotBlank()) {
                config.appendLine("DNS = $dns")
            }
            config.append("\n[Peer]\n")
            config.appendLine("PublicKey = $publicKey")
            if (presharedKey.isNotBlank()) {
                config.appendLine("PresharedKey = $presharedKey")
            }
            config.appendLine("Endpoint = $endpoint")
            config.appendLine("AllowedIPs = $allowedIps")
            if (keepalive.isNotBlank()) {
                config.appendLine("PersistentKeepalive = $keepalive")
            }
            saveWireGuardConfig(config.toString().trim(), serverEnabled)
        }
    }
    
    /**
     * Blank configs are ignored so they can't replace a stored one; each save refreshes the
     * timestamp read by getVpnUpdatedAt.
     */
    private fun saveWireGuardConfig(config: String, fromServer: Boolean?) {
        val trimmed = config.trim()
        if (trimmed.isEmpty()) return
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(WG_CONFIG_KEY, trimmed)
                .putLong(WG_UPDATED_AT_KEY, System.currentTimeMillis())
                .apply()
            // setVpnEnabled grava em chave separada (vpn_wg_enabled_set) e não sobrescreve
            // a preferência explícita do usuário, que tem prioridade em getVpnEnabledPreference.
            if (fromServer != null) {
                setVpnEnabled(context, fromServer)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Matches the key case-insensitively and takes the first match in iteration order; an absent
     * key or a blank value keeps the stored filter.
     */
    private fun applyNovelasFilter(json: JSONObject) {
        val novelasKey = json.keys().asSequence().firstOrNull {
            it.equals("Series_Novela", ignoreCase = true)
        }
        if (novelasKey != null) {
            val novelasValue = json.optString(novelasKey)
            if (novelasValue.isNotBlank()) {
                saveNovelasFilter(novelasValue)
                novelasValue.take(60)
            }
        }
    }
    
    /**
     * Stores the value untrimmed; getNovelaKeywords trims each entry when reading it back.
     */
    private fun saveNovelasFilter(keywords: String) {
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(NOVELAS_FILTER_KEY, keywords)
                .putLong(NOVELAS_FILTER_TIMESTAMP_KEY, System.currentTimeMillis())
                .apply()
        } catch (_: Exception) {
        }
    }
    
    /**
     * Same matching as applyNovelasFilter, for the sports keyword list.
     */
    private fun applySportsFilter(json: JSONObject) {
        val sportsKey = json.keys().asSequence().firstOrNull {
            it.equals("Canais_Esporte", ignoreCase = true)
        }
        if (sportsKey != null) {
            val sportsValue = json.optString(sportsKey)
            if (sportsValue.isNotBlank()) {
                saveSportsFilter(sportsValue)
                sportsValue.take(60)
            }
        }
    }

    /**
     * Same matching as applyNovelasFilter, for the kids keyword list.
     */
    private fun applyKidsFilter(json: JSONObject) {
        val kidsKey = json.keys().asSequence().firstOrNull {
            it.equals("Conteudo_Kids", ignoreCase = true)
        }
        if (kidsKey != null) {
            val kidsValue = json.optString(kidsKey)
            if (kidsValue.isNotBlank()) {
                saveKidsFilter(kidsValue)
                kidsValue.take(60)
            }
        }
    }

    /**
     * Each value goes through applyMatchingKey, so blank or absent keys change nothing. The theme
     * must parse as an integer, and saveHomeTheme then drops values outside 1..8: "3" is stored,
     * while "9" and "dark" are ignored.
     */
    private fun applyBrandingSettings(json: JSONObject) {
        applyMatchingKey(json, "Link_Suporte") { value ->
            saveSupportLink(value)
            value.take(80)
        }
        applyMatchingKey(json, "Link_Pagamento") { value ->
            savePaymentLink(value)
            value.take(80)
        }
        applyMatchingKey(json, "Nota_Rodape") { value ->
            saveFooterNote(value)
            value.take(80)
        }
        applyMatchingKey(json, "Texto_Login") { value ->
            saveLoginMessage(value)
            value.take(80)
        }
        applyMatchingKey(json, "Tema") { value ->
            value.toIntOrNull()?.let { theme ->
                saveHomeTheme(theme)
            }
        }
        applyMatchingKey(json, "Zap") { value ->
            saveZapContact(value)
            value.take(80)
        }
    }

    /**
     * Works on raw text, so it succeeds even when the body isn't valid JSON. It matches
     * "user-agent", "user_agent" or "useragent" in any case and takes only the first match; a
     * value containing an escaped quote is cut at that quote.
     */
    internal fun extractUserAgentFromResponse(body: String?) {
        if (body == null || body.isBlank()) return
        val regex = Regex("\"user[-_]?agent\"\\s*:\\s*\"([^\"]+)\"", RegexOption.IGNORE_CASE)
        val userAgent = regex.find(body)?.groupValues?.getOrNull(1)?.trim()
        if (!userAgent.isNullOrBlank()) {
            UserAgentConfig.saveUserAgent(userAgent, context)
            userAgent.take(80)
        }
    }

    private fun applySpeedTest(json: JSONObject) {
        val speedTestUrl = getFirstValue(json, "test_down", "teste_down", "speed_test", "speedtest")
        if (speedTestUrl.isBlank()) return
        val trimmed = speedTestUrl.trim()
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            saveSpeedTestUrl(trimmed)
            trimmed.take(120)
        }
    }

    /**
     * Exact-case keys only, unlike getFirstValue; "user-agent" takes precedence, and "user_agent"
     * is used only when the first is absent.
     */
    private fun applyUserAgent(json: JSONObject) {
        val userAgent = json.optString("user-agent", json.optString("user_agent", ""))
        if (userAgent.isNotBlank()) {
            UserAgentConfig.saveUserAgent(userAgent, context)
            userAgent.take(80)
        }
    }

    /**
     * Shared matcher for branding keys: case-insensitive match on the first key in iteration
     * order, with the callback run only for non-blank values.
     */
    private fun applyMatchingKey(
        json: JSONObject,
        expectedKey: String,
        onMatch: (String) -> Unit
    ) {
        val foundKey = json.keys().asSequence().firstOrNull {
            it.equals(expectedKey, ignoreCase = true)
        } ?: return
        val value = json.optString(foundKey)
        if (value.isNotBlank()) {
            onMatch(value)
        }
    }
    
    /**
     * Stores the value untrimmed with a timestamp; getSportsKeywords trims entries on read.
     */
    private fun saveSportsFilter(keywords: String) {
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(SPORTS_FILTER_KEY, keywords)
                .putLong(SPORTS_FILTER_TIMESTAMP_KEY, System.currentTimeMillis())
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Same pattern as saveSportsFilter, for the kids filter.
     */
    private fun saveKidsFilter(keywords: String) {
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KIDS_FILTER_KEY, keywords)
                .putLong(KIDS_FILTER_TIMESTAMP_KEY, System.currentTimeMillis())
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Trims before saving and skips empty results, so whitespace-only values never replace a
     * stored link.
     */
    private fun saveSupportLink(link: String) {
        try {
            val trimmed = link.trim()
            if (trimmed.isEmpty()) return
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(SUPPORT_LINK_KEY, trimmed)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Same trim-and-skip rule as saveSupportLink.
     */
    private fun savePaymentLink(link: String) {
        try {
            val trimmed = link.trim()
            if (trimmed.isEmpty()) return
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(PAYMENT_LINK_KEY, trimmed)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Same trim-and-skip rule as saveSupportLink.
     */
    private fun saveFooterNote(note: String) {
        try {
            val trimmed = note.trim()
            if (trimmed.isEmpty()) return
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(FOOTER_NOTE_KEY, trimmed)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Same trim-and-skip rule as saveSupportLink.
     */
    private fun saveLoginMessage(message: String) {
        try {
            val trimmed = message.trim()
            if (trimmed.isEmpty()) return
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(LOGIN_MESSAGE_KEY, trimmed)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Rejects out-of-range themes before writing, so the stored value always stays within what
     * getHomeTheme accepts.
     */
    private fun saveHomeTheme(theme: Int) {
        if (theme !in 1..8) return
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(HOME_THEME_KEY, theme)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Same trim-and-skip rule as saveSupportLink.
     */
    private fun saveZapContact(zap: String) {
        try {
            val trimmed = zap.trim()
            if (trimmed.isEmpty()) return
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(ZAP_CONTACT_KEY, trimmed)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Callers pass an already trimmed http or https URL; no further checks are made here.
     */
    private fun saveSpeedTestUrl(url: String) {
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(SPEED_TEST_URL_KEY, url)
                .apply()
            url.take(120)
        } catch (_: Exception) {
        }
    }

    /**
     * Writes the key and a timestamp together; getTmdbApiKey needs both to return the key.
     */
    private fun saveTmdbApiKey(apiKey: String) {
        try {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(TMDB_API_KEY_KEY, apiKey)
                .putLong(TMDB_KEY_TIMESTAMP_KEY, System.currentTimeMillis())
                .apply()
        } catch (_: Exception) {
        }
    }
    
    /**
     * Stores only the name; the file itself must already be in filesDir/backgrounds for
     * getHomeBackgroundFile to find it.
     */
    internal fun storeHomeBackgroundName(name: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(HOME_BACKGROUND_NAME_KEY, name)
            .apply()
    }

    /**
     * Stores only the name; the file itself must already be in filesDir/logos for getHomeLogoFile
     * to find it.
     */
    internal fun storeHomeLogoName(name: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(HOME_LOGO_NAME_KEY, name)
            .apply()
    }

    // Remove da pasta de fundos todos os arquivos exceto o atual
    internal fun pruneBackgrounds(keepName: String) {
        // Anything whose name isn't exactly keepName is deleted, so this should run only after the
        // new file exists and its name is stored, or the current image is lost too.
        val backgroundsDir = File(context.filesDir, "backgrounds")
        if (backgroundsDir.exists()) {
            backgroundsDir.listFiles()?.forEach { file ->
                if (file.name != keepName) {
                    file.delete()
                }
            }
        }
    }

    // Remove da pasta de logos todos os arquivos exceto o atual
    internal fun pruneLogos(keepName: String) {
        // Same rule as pruneBackgrounds: write and record the new logo before pruning.
        val logosDir = File(context.filesDir, "logos")
        if (logosDir.exists()) {
            logosDir.listFiles()?.forEach { file ->
                if (file.name != keepName) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Expects a JSON object whose "data" field is Base64 of text shaped "cipher!n". The first n
     * characters of the cipher text are decrypted with the first key and the rest with the second,
     * then joined: "ABCDEF!2" splits into "AB" and "CDEF". Any failure returns "".
     */
    internal fun decryptPanelData(base64Input: String, responseUrl: String): String {
        return try {
            base64Input.take(100)
            val jsonResponse = JSONObject(base64Input)
            val encodedData = jsonResponse.getString("data")
            encodedData.take(50)
            val decodedBytes = Base64.decode(encodedData, Base64.DEFAULT)
            val decodedString = String(decodedBytes, Charsets.UTF_8)

            val parts = decodedString.split("!")
            // Base64 text never contains "!", so exactly one separator is expected; any other
            // count returns "".
            if (parts.size != 2) {
                return ""
            }

            val encryptedData = parts[0]
            // A non-numeric count becomes 0, so the whole cipher text goes to the second key; an
            // index past the end makes substring throw, which returns "".
            val splitIndex = parts[1].toIntOrNull() ?: 0

            // Chaves de descriptografia fornecidas pelo HorizonRegistry
            val key1 = HorizonRegistry.getDecryptKey1(context)
            val key2 = HorizonRegistry.getDecryptKey2(context)

            val firstPart = encryptedData.substring(0, splitIndex)
            val secondPart = encryptedData.substring(splitIndex)
            
            val decrypted1 = decryptAes(firstPart, key1)
            val decrypted2 = decryptAes(secondPart, key2)

            val finalResult = decrypted1 + decrypted2
            finalResult.take(100)
            
            finalResult
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws and "" is returned. The
     * cipher text must decode to a non-empty whole number of 16-byte blocks; the result has NUL
     * characters removed and is trimmed.
     */
    private fun decryptAes(encryptedData: String, key: String): String {
        return try {
            encryptedData.take(20)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            
            val encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT)
            val hexPayload = encryptedBytes.joinToString("") { "%02x".format(it) }

            // Either check failing returns "" before doFinal, so a truncated or misaligned payload
            // gives an empty part instead of an exception.
            if (encryptedBytes.size < 16) {
                return ""
            }
            if (encryptedBytes.size % 16 != 0) {
                return ""
            }
            
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            val rawDecrypted = String(decryptedBytes, Charsets.UTF_8)
            val cleaned = rawDecrypted.replace("\u0000", "").trim()
            val escapedForDebug = rawDecrypted.replace("\u0000", "[NULL]")
            cleaned.take(50)
            cleaned
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Requires a scheme separator; otherwise returns null without calling BeaconOverlay, and any
     * exception from that call also becomes null.
     */
    internal fun buildIndexUrl(baseUrl: String, relativePath: String): String? {
        if (baseUrl.isBlank() || !baseUrl.contains("://")) return null
        return try {
            BeaconOverlay.buildIndexUrl(context, baseUrl, relativePath)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Same guard and null-on-error behavior as buildIndexUrl.
     */
    internal fun buildMhsoUrl(baseUrl: String): String? {
        if (baseUrl.isBlank() || !baseUrl.contains("://")) return null
        return try {
            BeaconOverlay.buildMhsoUrl(context, baseUrl)
        } catch (_: Exception) {
            null
        }
    }

    private fun extractOrigin(url: String): String = try {
        val u = URI(url)
        u.scheme + "://" + u.host + (if (u.port != -1) ":" + u.port else "")
    } catch (_: Exception) {
        ""
    }

    /**
     * For each key, tries an exact match, then a case-insensitive one, and returns the first key
     * found even if its value is blank. With keys (vpn, vpn_enabled), {"VPN": "1", "vpn_enabled":
     * "0"} gives "1", while {"vpn": "", "vpn_enabled": "1"} gives "", so the flag is left
     * unchanged.
     */
    private fun getFirstValue(json: JSONObject, vararg keys: String): String {
        for (key in keys) {
            if (json.has(key)) return json.optString(key)
            val match = json.keys().asSequence().firstOrNull { it.equals(key, ignoreCase = true) }
            if (match != null) return json.optString(match)
        }
        return ""
    }

    /**
     * A body starting with "[" passes here, but both parsers then build a JSONObject, which throws
     * and yields null. The word check covers the whole body, so a JSON reply that merely contains
     * that word, say in a portal name, is rejected too.
     */
    private fun isValidPanelResponse(body: String): Boolean {
        if (body.isBlank()) return false
        val trimmed = body.trim()
        // Must start with JSON structure
        val isJson = trimmed.startsWith("{") || trimmed.startsWith("[")
        // Must not be Imunify360 challenge HTML page
        val isHtml = trimmed.startsWith("<") || trimmed.contains("imunify", ignoreCase = true) || trimmed.contains("<html", ignoreCase = true)
        return isJson && !isHtml
    }

    /**
     * Only name and url are compared; a change in id alone does not count.
     */
    private fun isPortalChanged(storedPortal: Portal, remotePortal: Portal): Boolean {
        return storedPortal.name != remotePortal.name || storedPortal.url != remotePortal.url
    }

    /**
     * Lighter variant of parsePanelResponse: it skips VPN and API-key handling, reads portals from
     * "portals" or "urls", and fills missing fields with empty strings. Validity comes from
     * accounts > 0, not from the portal count, so accounts 0 with two portals gives both portals
     * flagged invalid.
     */
    internal fun parseSimplePanelResponse(jsonResponse: String): PanelResponse? {
        return try {
            val trimmedResponse = jsonResponse.trim()

            if (!isValidPanelResponse(trimmedResponse)) {
                return null
            }

            val json = JSONObject(trimmedResponse)

            applySportsFilter(json)
            applyNovelasFilter(json)
            applyKidsFilter(json)
            applyBrandingSettings(json)
            applySpeedTest(json)
            applyUserAgent(json)

            val accountsValue = json.optInt("accounts", 0)

            // "portals" wins when both keys exist; if it isn't an array, optJSONArray gives null
            // and "urls" is not tried.
            val urlsArray: JSONArray? = when {
                json.has("portals") -> json.optJSONArray("portals")
                
                json.has("urls") -> json.optJSONArray("urls")
                else -> null
            }

            val safeUrlsArray = urlsArray ?: JSONArray()
            
            val portalsList = mutableListOf<Portal>()
            
            for (i in 0 until safeUrlsArray.length()) {
                // An array entry that isn't an object throws here, so the whole call returns null
                // even though the settings above were already applied.
                val urlObject = safeUrlsArray.getJSONObject(i)
                
                val userAgent = urlObject.optString("user-agent", urlObject.optString("user_agent", ""))
                if (userAgent.isNotBlank()) {
                    UserAgentConfig.saveUserAgent(userAgent, context)
                }
                
                portalsList.add(Portal(
                    urlObject.optString("id"),
                    urlObject.optString("name"),
                    urlObject.optString("url")
                ))
            }
            
            val isValid = accountsValue > 0
            
            return PanelResponse(portalsList, isValid)
            
        } catch (e: Exception) {
            return null
        }
    }

}
