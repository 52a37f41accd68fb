/*
 * Reads the build's server settings from resources and expands "{server}" on every read, so
 * nothing is cached. Panel URLs come from a string array and the rest from single strings; the
 * endpoint getters join a setting path onto a panel base.
 */
package com.zennovex.zyon.navigation

import android.content.Context
import com.zennovex.zyon.R

/**
 * The build's outside-server settings (res/values/settings.xml): panel base URLs, the default
 * portal, the panel endpoints and the two payload keys. "{server}" in a value stands for
 * server_base_url, or for the system property zyon.server.base when it is set.
 */
object HorizonRegistry {
    private const val SERVER_PROPERTY = "zyon.server.base"

    /**
     * A non-blank system property wins over the resource. Trailing slashes are removed so that
     * "{server}/x" never doubles them.
     */
    private fun serverBase(context: Context): String =
        (System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.server_base_url)).trimEnd('/')

    private fun resolve(context: Context, value: String): String =
        value.replace("{server}", serverBase(context))

    private fun setting(context: Context, id: Int): String = resolve(context, context.getString(id)).trim()

    /**
     * Trims slashes on both sides: "p/" and "/x" give "p/x", and an empty base gives "/x".
     */
    private fun join(base: String, path: String): String = base.trimEnd('/') + "/" + path.trimStart('/')

    /**
     * Blank entries are dropped after expansion, so the list may be empty.
     */
    fun getAllPanelUrls(context: Context): List<String> =
        context.resources.getStringArray(R.array.panel_urls)
            .map { resolve(context, it).trim() }
            .filter { it.isNotEmpty() }

    /**
     * Empty text when no panel URL is configured.
     */
    fun getPanelBaseUrl(context: Context): String = getAllPanelUrls(context).firstOrNull().orEmpty()

    fun getDefaultPortalBaseUrl(context: Context): String = setting(context, R.string.default_portal_url)

    fun getDefaultPortalName(context: Context): String? =
        setting(context, R.string.default_portal_name).ifBlank { null }

    fun getDecryptKey1(context: Context): String = setting(context, R.string.panel_decrypt_key_1)

    fun getDecryptKey2(context: Context): String = setting(context, R.string.panel_decrypt_key_2)

    /** A path that callers resolve against the panel base URL. */
    fun getLogoEndpoint(context: Context): String = setting(context, R.string.panel_logo_endpoint)

    fun getBackgroundEndpoint(context: Context): String = setting(context, R.string.panel_background_endpoint)

    /** The ads page on every panel base URL, in order, so a failed one can fall back to the next. */
    fun getAllAdsEndpoint(context: Context): List<String> {
        val path = setting(context, R.string.panel_ads_endpoint)
        return getAllPanelUrls(context).map { join(it, path) }
    }

    /**
     * With no panel URL configured, this yields just "/" followed by the path.
     */
    fun getSportEndpoint(context: Context): String =
        join(getPanelBaseUrl(context), setting(context, R.string.panel_sport_endpoint))

    /** A setting by resource name, for the native library (see NativeLibraryLoader.setting). */
    fun getSetting(context: Context, name: String): String {
        // getIdentifier returns 0 for an unknown name, which gives empty text instead of an
        // exception.
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else setting(context, id)
    }
}
