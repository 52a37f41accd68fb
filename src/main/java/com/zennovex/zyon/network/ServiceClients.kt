package com.zennovex.zyon.network

import W9.D_2
import W9.F_2
import W9.H_2
import W9.q_2
import W9.w_2
import W9.y_2

import g8.e_2
import g8.f_2

import java.net.CookieManager
import java.net.CookiePolicy
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import startup.AppInitializer

object ServiceClients {
    private const val TAG = "ServiceClients"

    /**
     * Runs before the property initializers below, which execute in declaration order and already
     * call external functions on the next lines.
     */
    init {
        AppInitializer.ensureInitialized()
    }

    private val defaultUserAgent = nativeDefaultUserAgent()
    private val defaultAcceptLanguage = nativeAcceptLanguage()

    private val panelConfigHolder = lazy { buildPanelConfig() }
    private val optionalInterceptor = lazy { buildOptionalInterceptor() }

    private val shortTimeoutClient = lazy { buildShortTimeoutClient() }
    private val fallbackClient = lazy { buildDefaultClient() }

    private val apiKey = lazy { readPanelApiToken() }
    private val httpsOnlyInterceptor = w_2 { chain -> enforceHttps(chain) }
    private val apiKeyInterceptor = w_2 { chain -> applyApiKey(chain) }
    private val headersInterceptor = w_2 { chain -> applyHeaders(chain) }

    /**
     * The lazy builders read the interceptor vals declared above. Building only on first call also
     * defers the native token read and cookie jar setup.
     */
    private val cookieClient = lazy { buildCookieClient() }
    private val primaryClient = lazy { buildPrimaryClient() }

    private fun buildPanelConfig(): e_2 {
        val builder = f_2()
        builder.p = true
        builder.m = false
        return builder.e()
    }

    fun getPanelConfig(): e_2 = panelConfigHolder.value

    private fun getOptionalInterceptor(): w_2? = optionalInterceptor.value

    private fun getApiKey(): String = apiKey.value

    private fun getFallbackClient(): D_2 = fallbackClient.value
    fun getPrimaryClient(): D_2 = primaryClient.value
    fun getShortTimeoutClient(): D_2 = shortTimeoutClient.value
    fun getCookieClient(): D_2 = cookieClient.value

    // Prefere uma rede fora de VPN com internet validada; senão a primeira com internet.
    private fun resolveNetworkPreference(context: android.content.Context): android.net.Network? {
        val cm = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            ?: return null
        
        // Holds the first non-VPN network with internet that is not validated. It is used only
        // when no validated one exists.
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
    @Volatile private var cachedNetworkClient: D_2? = null
    @Volatile private var cachedNetworkHash: Int = 0

    fun getNetworkClient(context: android.content.Context): D_2 {
        // With no usable network or no ConnectivityManager, the shared fallback client is
        // returned, which has no cookies and no default headers.
        val network = resolveNetworkPreference(context) ?: return getFallbackClient()
        val networkHash = network.hashCode()

        val cached = cachedNetworkClient
        // The client is reused only while the chosen network has the same hash. A switch builds a
        // new client with a fresh cookie jar, so earlier cookies are not carried over.
        if (cached != null && cachedNetworkHash == networkHash) {
            return cached
        }

        // Same timeouts as the primary client, but sockets and DNS go through the chosen network,
        // and no API key is added.
        val builder = buildClient(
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
        cachedNetworkClient = builder
        return builder
    }

    /**
     * Resolves names through the given network only. UnknownHostException passes through as is.
     * Any other exception is wrapped in one, with the original as cause, so callers handle a
     * single type.
     */
    class NetworkDns(private val network: android.net.Network) : q_2 {
        override fun a(hostname: String): List<java.net.InetAddress> {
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
     * The HTTPS check is registered whatever the flags are. The flags only add the header and API
     * key interceptors, which are registered ahead of it.
     */
    private fun buildClient(
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        withCookies: Boolean,
        withHeaders: Boolean = false,
        withApiKey: Boolean = false,
        connectionPool: W9.g_2? = null,
        socketFactory: javax.net.SocketFactory? = null,
        dns: q_2? = null,
    ): D_2 {
        val builder = D_2.a_2()
        builder.k(connectTimeout, TimeUnit.SECONDS)
        builder.j0(readTimeout, TimeUnit.SECONDS)
        builder.R0(writeTimeout, TimeUnit.SECONDS)
        if (withHeaders) {
            builder.c(headersInterceptor)
        }
        if (withApiKey) {
            builder.c(apiKeyInterceptor)
        }
        builder.c(httpsOnlyInterceptor)
        getOptionalInterceptor()?.let { builder.c(it) }
        if (withCookies) {
            // Each call creates its own CookieManager, so no two clients share cookies.
            builder.o(createCookieJar())
        }
        
        if (connectionPool != null) {
            builder.j(connectionPool)
        }
        if (socketFactory != null) {
            builder.O0(socketFactory)
        }
        if (dns != null) {
            builder.q(dns)
        }
        
        return D_2(builder)
    }

    /**
     * All timeouts passed to buildClient are in seconds. This client has no cookies and no default
     * headers.
     */
    private fun buildDefaultClient(): D_2 = buildClient(
        connectTimeout = 12L,
        readTimeout = 35L,
        writeTimeout = 20L,
        withCookies = false,
    )

    private fun buildShortTimeoutClient(): D_2 = buildClient(
        connectTimeout = 5L,
        readTimeout = 7L,
        writeTimeout = 7L,
        withCookies = true,
    )

    private fun buildCookieClient(): D_2 = buildClient(
        connectTimeout = 12L,
        readTimeout = 35L,
        writeTimeout = 20L,
        withCookies = true,
    )

    private fun buildPrimaryClient(): D_2 = buildClient(
        connectTimeout = 15L,
        readTimeout = 35L,
        writeTimeout = 35L,
        withCookies = true,
        withHeaders = true,
    )

    private fun buildOptionalInterceptor(): w_2? = null

    /**
     * Headers already set on the request win. Defaults only fill names that are missing or blank.
     */
    private fun applyHeaders(chain: w_2.a_2): H_2 {
        val request = chain.f()
        val resolved = mergeHeaders(request, buildDefaultHeaders())
        return chain.e(resolved)
    }

    /**
     * On rejection chain.e is never reached, so the request goes no further than this interceptor.
     */
    private fun enforceHttps(chain: w_2.a_2): H_2 {
        val request = chain.f()
        if (!request.a.j) {
            throw java.io.IOException("Conexoes inseguras para o painel nao sao permitidas")
        }
        return chain.e(request)
    }

    private fun applyApiKey(chain: w_2.a_2): H_2 {
        val request = chain.f()
        val key = getApiKey()
        // A blank token, including the empty one left when the native call fails, leaves the
        // request unchanged, without X-API-KEY.
        if (key.isBlank()) {
            return chain.e(request)
        }
        val updated = F_2.a_2(request)
            .n("X-API-KEY", key)
            .b()
        return chain.e(updated)
    }

    private fun buildDefaultHeaders(): Map<String, String> {
        // The user agent is resolved on every request, so a saved one takes effect without
        // rebuilding clients.
        val resolvedUserAgent = UserAgentConfig.getUserAgent(defaultUserAgent)
        return mapOf(
            "User-Agent" to resolvedUserAgent,
            "Accept" to "application/json, text/plain, */*",
            "Accept-Language" to defaultAcceptLanguage,
            "Connection" to "keep-alive",
        )
    }

    private fun mergeHeaders(request: F_2, defaults: Map<String, String>): F_2 {
        val builder = F_2.a_2(request)
        defaults.forEach { (key, value) ->
            if (value.isNotBlank()) {
                val current = request.i(key)
                if (current == null || current.isBlank()) {
                    builder.n(key, value)
                }
            }
        }
        return builder.b()
    }

    private fun createCookieJar(): y_2 {
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        return y_2(cookieManager)
    }

    private fun readPanelApiToken(): String {
        // Any failure of the native call yields an empty token. Because the caller is lazy, that
        // result is kept for the process lifetime.
        val token = runCatching { nativePanelApiToken() }.getOrDefault("")
        return token.trim()
    }

    private fun measureRequestTime(chain: w_2.a_2): H_2 {
        val request = chain.f()
        val startTime = System.nanoTime()
        return try {
            chain.e(request).also {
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
