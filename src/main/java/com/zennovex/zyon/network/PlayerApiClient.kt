/*
 * Turns a URL into a request and runs it on the OkHttp client chosen by kind and header choice,
 * then maps the answer. A 304 becomes a bodiless ApiResponse with the sent validators, any other
 * non-2xx becomes null, and a 2xx becomes the body plus fresh validators. fetchBody wraps
 * fetchResponse for callers that want only the text; execute bridges OkHttp's callback into the
 * suspending call.
 */
package com.zennovex.zyon.network

import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.coroutines.resume

/**
 * GET requests to an IPTV server's player_api.php through the ServiceClients clients (so HTTPS
 * only). Every failure (network, non-2xx status, bad URL) gives null; cancelling the coroutine
 * cancels the call.
 */
object PlayerApiClient {
    private const val TAG = "PlayerApiClient"

    /** AUTH: the short-timeout client (account checks); CONTENT: the cookie client (catalog). */
    enum class ClientKind { AUTH, CONTENT }

    /** A 304 (statusCode 304) has no body and echoes the validators that were sent. */
    data class ApiResponse(
        val statusCode: Int,
        val body: String?,
        val etag: String?,
        val lastModified: String?
    )

    /**
     * A 304 gives null here as well, since it carries no body.
     */
    suspend fun fetchBody(
        context: String,
        url: String,
        clientType: ClientKind,
        useAppUserAgent: Boolean = false
    ): String? = fetchResponse(context, url, clientType, useAppUserAgent)?.body

    /**
     * etag and lastModified are sent as If-None-Match and If-Modified-Since. useAppUserAgent sends
     * the app's default headers (the panel-supplied or default User-Agent, Accept, Accept-Language);
     * isRetry only marks the attempt in the log.
     */
    suspend fun fetchResponse(
        context: String,
        url: String,
        clientType: ClientKind,
        useAppUserAgent: Boolean = false,
        isRetry: Boolean = false,
        etag: String? = null,
        lastModified: String? = null
    ): ApiResponse? {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL, and that
        // becomes null.
        val request = try {
            Request.Builder().url(url).get().apply {
                if (!etag.isNullOrBlank()) header("If-None-Match", etag)
                if (!lastModified.isNullOrBlank()) header("If-Modified-Since", lastModified)
            }.build()
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "$context: URL invalida")
            return null
        }
        val response = execute(clientFor(clientType, useAppUserAgent), request) ?: run {
            Log.w(TAG, "$context: falha de rede" + if (isRetry) " (nova tentativa)" else "")
            return null
        }
        // use closes the response on every branch, which releases the connection.
        return response.use {
            when {
                // This is checked before isSuccessful because 304 is not a 2xx code.
                it.code == HttpURLConnection.HTTP_NOT_MODIFIED -> ApiResponse(HttpURLConnection.HTTP_NOT_MODIFIED, null, etag, lastModified)
                !it.isSuccessful -> {
                    Log.w(TAG, "$context: HTTP ${it.code}")
                    null
                }
                else -> try {
                    // Reading the body can fail partway through; that IOException gives null.
                    ApiResponse(it.code, it.body?.string(), it.header("ETag"), it.header("Last-Modified"))
                } catch (e: IOException) {
                    null
                }
            }
        }
    }

    /**
     * useAppUserAgent overrides kind: with it set, both AUTH and CONTENT use the primary client.
     */
    private fun clientFor(kind: ClientKind, useAppUserAgent: Boolean): OkHttpClient = when {
        useAppUserAgent -> ServiceClients.getPrimaryClient()
        kind == ClientKind.AUTH -> ServiceClients.getShortTimeoutClient()
        else -> ServiceClients.getCookieClient()
    }

    private suspend fun execute(client: OkHttpClient, request: Request): Response? =
        suspendCancellableCoroutine { continuation ->
            val call = client.newCall(request)
            // Cancelling the coroutine cancels the OkHttp call.
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // A response that arrives after cancellation is closed here, since nothing
                    // else will consume it.
                    if (continuation.isActive) continuation.resume(response) else response.close()
                }
            })
        }
}
