/*
 * Builds and hands out shared OkHttp clients that differ in timeouts, cookie handling and the
 * interceptors they carry, plus one lenient Gson instance. Each client is created lazily through
 * buildClient, which adds the header-filling, API-key and HTTPS-only interceptors in that order.
 * Because of that order, default headers and the key are applied to the request before the scheme
 * check rejects plain HTTP. The user agent, Accept-Language and API token come from native calls,
 * so the native library is loaded in init before those properties are initialized.
 * getNetworkClient binds a client to a chosen non-VPN network and caches it until the preferred
 * network changes.
 */
package com.zennovex.zyon.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.net.CookieManager
import java.net.CookiePolicy
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import nativelib.NativeLibraryLoader

object ServiceClients {
    private const val TAG = "ServiceClients"

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this load happens
     * before defaultUserAgent and defaultAcceptLanguage call into native code.
     */
    init {
        NativeLibraryLoader.ensureLoaded()
    }

    private val defaultUserAgent = nativeDefaultUserAgent()
    private val defaultAcceptLanguage = nativeAcceptLanguage()

    /**
     * These holders use Kotlin's default synchronized lazy, so each value is built once even if it
     * is first requested from several threads.
     */
    private val lenientGson = lazy { buildLenientGson() }
    private val optionalInterceptor = lazy { buildOptionalInterceptor() }

    private val shortTimeoutClient = lazy { buildShortTimeoutClient() }
    private val fallbackClient = lazy { buildDefaultClient() }

    private val apiKey = lazy { readPanelApiToken() }
    private val httpsOnlyInterceptor = Interceptor { chain -> enforceHttps(chain) }
    private val apiKeyInterceptor = Interceptor { chain -> applyApiKey(chain) }
    private val headersInterceptor = Interceptor { chain -> applyHeaders(chain) }

    private val cookieClient = lazy { buildCookieClient() }
    private val primaryClient = lazy { buildPrimaryClient() }

    /**
     * Lenient parsing accepts malformed JSON that strict Gson rejects. Disabling HTML escaping
     * keeps characters such as < and = unescaped when serializing.
     */
    private fun buildLenientGson(): Gson {
        val builder = GsonBuilder()
        builder.setLenient()
        builder.disableHtmlEscaping()
        return builder.create()
    }

    fun getLenientGson(): Gson = lenientGson.value

    private fun getOptionalInterceptor(): Interceptor? = optionalInterceptor.value

    private fun getApiKey(): String = apiKey.value

    private fun getFallbackClient(): OkHttpClient = fallbackClient.value
    fun getPrimaryClient(): OkHttpClient = primaryClient.value
    fun getShortTimeoutClient(): OkHttpClient = shortTimeoutClient.value
    fun getCookieClient(): OkHttpClient = cookieClient.value

    // Prefere uma rede fora de VPN com internet validada; senão a primeira com internet.
    private fun resolveNetworkPreference(context: android.content.Context): android.net.Network? {
        // Returns null when no ConnectivityManager is available, which makes getNetworkClient fall
        // back to the default client.
        val cm = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            ?: return null
        
        // Example: with a VPN, an unvalidated Wi-Fi network and a validated cellular network, the
        // loop skips the VPN, remembers Wi-Fi and returns cellular. If cellular were also
        // unvalidated, Wi-Fi would be returned as the first candidate.
        var fallbackNetwork: android.net.Network? = null
        for (network in cm.allNetworks) {
            val caps = cm.getNetworkCapabilities(network) ?: continue
            if (!caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN) &&
                caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                if (caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return network
                } else if (fallbackNetwork == null) {
                    fallbackNetwork = network
                }
            }
        }
        return fallbackNetwork
    }

    /**
     * Cache do cliente de rede, pelo hash do Network;
     * recria apenas quando a rede muda.
     */
    @Volatile private var cachedNetworkClient: OkHttpClient? = null
    /**
     * This is zero before any client is built. The null check on cachedNetworkClient keeps a
     * network whose hash is zero from matching the empty cache.
     */
    @Volatile private var cachedNetworkHash: Int = 0

    /**
     * Returns a client whose sockets and DNS go through the preferred network, with default
     * headers and cookies but no API key. Each rebuild creates a fresh cookie jar, so cookies from
     * the previous client are not carried over.
     */
    fun getNetworkClient(context: android.content.Context): OkHttpClient {
        val network = resolveNetworkPreference(context) ?: return getFallbackClient()
        val networkHash = network.hashCode()

        val cached = cachedNetworkClient
        if (cached != null && cachedNetworkHash == networkHash) {
            return cached
        }

        val client = buildClient(
            connectTimeout = 15L,
            readTimeout = 35L,
            writeTimeout = 35L,
            withCookies = true,
            withHeaders = true,
            withApiKey = false,
            socketFactory = network.socketFactory,
            dns = NetworkDns(network),
        )
        cachedNetworkHash = networkHash
        cachedNetworkClient = client
        return client
    }

    class NetworkDns(private val network: android.net.Network) : Dns {
        override fun lookup(hostname: String): List<java.net.InetAddress> {
            return try {
                network.getAllByName(hostname).toList()
            } catch (e: UnknownHostException) {
                throw e
            } catch (e: Exception) {
                throw UnknownHostException("Falha ao resolver $hostname via rede direta").apply {
                    initCause(e)
                }
            }
        }
    }

    /**
     * Interceptors are added in a fixed order: header defaults, then the API key, then the HTTPS
     * check, then the optional one. Each call creates its own cookie jar, so clients never share
     * cookies.
     */
    private fun buildClient(
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        withCookies: Boolean,
        withHeaders: Boolean = false,
        withApiKey: Boolean = false,
        connectionPool: okhttp3.ConnectionPool? = null,
        socketFactory: javax.net.SocketFactory? = null,
        dns: Dns? = null,
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
        if (withHeaders) {
            builder.addInterceptor(headersInterceptor)
        }
        if (withApiKey) {
            builder.addInterceptor(apiKeyInterceptor)
        }
        builder.addInterceptor(httpsOnlyInterceptor)
        // This adds nothing while buildOptionalInterceptor returns null.
        getOptionalInterceptor()?.let { builder.addInterceptor(it) }
        if (withCookies) {
            builder.cookieJar(createCookieJar())
        }
        
        // A null pool, socket factory or DNS leaves OkHttp's own defaults in place.
        if (connectionPool != null) {
            builder.connectionPool(connectionPool)
        }
        if (socketFactory != null) {
            builder.socketFactory(socketFactory)
        }
        if (dns != null) {
            builder.dns(dns)
        }
        
        return builder.build()
    }

    /**
     * Uses 12s connect, 35s read and 20s write, with no cookies, default headers or key.
     * getNetworkClient returns it when no preferred network is found.
     */
    private fun buildDefaultClient(): OkHttpClient = buildClient(
        connectTimeout = 12L,
        readTimeout = 35L,
        writeTimeout = 20L,
        withCookies = false,
    )

    /**
     * Has the shortest timeouts of these clients: 5s connect and 7s read and write. It keeps
     * cookies but adds no default headers or key.
     */
    private fun buildShortTimeoutClient(): OkHttpClient = buildClient(
        connectTimeout = 5L,
        readTimeout = 7L,
        writeTimeout = 7L,
        withCookies = true,
    )

    private fun buildCookieClient(): OkHttpClient = buildClient(
        connectTimeout = 12L,
        readTimeout = 35L,
        writeTimeout = 20L,
        withCookies = true,
    )

    /**
     * This is the only client built with withApiKey, so only requests through it carry X-API-KEY.
     */
    private fun buildPrimaryClient(): OkHttpClient = buildClient(
        connectTimeout = 15L,
        readTimeout = 35L,
        writeTimeout = 35L,
        withCookies = true,
        withHeaders = true,
        withApiKey = true,
    )

    private fun buildOptionalInterceptor(): Interceptor? = null

    private fun applyHeaders(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Headers are recomputed for each request, so a user agent saved later through
        // UserAgentConfig takes effect without rebuilding clients.
        val resolved = mergeHeaders(request, buildDefaultHeaders())
        return chain.proceed(resolved)
    }

    /**
     * On rejection chain.proceed is never reached, so the request goes no further than this interceptor.
     */
    private fun enforceHttps(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!request.url.isHttps) {
            throw java.io.IOException("Conexoes inseguras para o painel nao sao permitidas")
        }
        return chain.proceed(request)
    }

    private fun applyApiKey(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val key = getApiKey()
        // A blank or unavailable token sends the request unchanged. Otherwise header() replaces
        // any X-API-KEY already present.
        if (key.isBlank()) {
            return chain.proceed(request)
        }
        val updated = request.newBuilder()
            .header("X-API-KEY", key)
            .build()
        return chain.proceed(updated)
    }

    /**
     * A blank native Accept-Language is skipped later by mergeHeaders rather than sent empty.
     */
    private fun buildDefaultHeaders(): Map<String, String> {
        val resolvedUserAgent = UserAgentConfig.getUserAgent(defaultUserAgent)
        return mapOf(
            "User-Agent" to resolvedUserAgent,
            "Accept" to "application/json, text/plain, */*",
            "Accept-Language" to defaultAcceptLanguage,
            "Connection" to "keep-alive",
        )
    }

    /**
     * Fills only headers the request lacks or has blank, and skips blank defaults. Example: a
     * request with its own User-Agent and no Accept keeps that User-Agent and gains the default
     * Accept.
     */
    private fun mergeHeaders(request: Request, defaults: Map<String, String>): Request {
        val builder = request.newBuilder()
        defaults.forEach { (key, value) ->
            if (value.isNotBlank()) {
                val current = request.header(key)
                if (current == null || current.isBlank()) {
                    builder.header(key, value)
                }
            }
        }
        return builder.build()
    }

    /**
     * ACCEPT_ALL stores cookies from any domain, not only from the origin server.
     */
    private fun createCookieJar(): JavaNetCookieJar {
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        return JavaNetCookieJar(cookieManager)
    }

    private fun readPanelApiToken(): String {
        // runCatching turns any native failure into an empty token, which applyApiKey treats as no
        // key. The trimmed result is computed once and kept by the lazy holder.
        val token = runCatching { nativePanelApiToken() }.getOrDefault("")
        return token.trim()
    }

    private fun measureRequestTime(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.nanoTime()
        return try {
            chain.proceed(request).also {
                val durationMs = (System.nanoTime() - startTime) / 1_000_000
            }
        } catch (e: Exception) {
            throw e
        }
    }

    private external fun nativeDefaultUserAgent(): String
    private external fun nativeAcceptLanguage(): String
    private external fun nativePanelApiToken(): String
}
