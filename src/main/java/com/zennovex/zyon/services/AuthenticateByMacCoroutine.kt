/*
 * Authenticates the device against a panel by posting its identifier and serial number to the URL
 * from buildMhsoUrl, then decrypting and parsing the reply. Each attempt builds a JSON object and
 * Base64-encodes it as the data field of a second JSON body. It then awaits the call through
 * AuthCallback, with AuthCallCanceller cancelling the call if the coroutine is cancelled, and
 * hands the body to the service's decrypt and parse methods. The first parsed response is
 * returned; null means both attempts failed or no URL could be built.
 */
package com.zennovex.zyon.services

import android.util.Log
import com.zennovex.zyon.models.PanelResponse
import com.zennovex.zyon.utils.DeviceIdSource
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class AuthenticateByMacCoroutine(private val service: PanelService) : suspend (String) -> PanelResponse? {
    override suspend fun invoke(p1: String): PanelResponse? {
        val baseUrl = p1
        var cachedResponse: PanelResponse? = null
        // Up to two attempts; a failed first attempt waits 300 ms before retrying
        for (attempt in 0..1) {
            // Once the first attempt has parsed a response, the second iteration is skipped.
            if (cachedResponse != null) continue
            try {
                val identifier = service.deviceIdentifier
                val appDeviceId = DeviceIdSource.getSerialNumber(service.context)
                
                val jsonData = org.json.JSONObject()
                jsonData.put("mac_address", identifier)
                jsonData.put("app_device_id", appDeviceId)
                val jsonString = jsonData.toString()
                
                val base64Encoded = android.util.Base64.encodeToString(
                    jsonString.toByteArray(Charsets.UTF_8), 
                    android.util.Base64.NO_WRAP
                )
                val body = org.json.JSONObject().apply { put("data", base64Encoded) }
                    .toString()
                    .toRequestBody("application/json".toMediaType())
                
                // A null URL ends the whole call with null at once, without a retry.
                val url = service.buildMhsoUrl(baseUrl) ?: return null
                val request = okhttp3.Request.Builder().url(url).post(body).build()
                
                val outcome = suspendCancellableCoroutine<okhttp3.Response?> { cont ->
                    val call = service.client.newCall(request)
                    call.enqueue(AuthCallback(attempt, baseUrl, cont))
                    cont.invokeOnCancellation(AuthCallCanceller(call))
                }
                
                var parsedResponse: PanelResponse? = null
                if (outcome != null && outcome.isSuccessful) {
                    val responseBody = outcome.body?.string()
                    if (responseBody != null && responseBody.isNotEmpty()) {
                        val decrypted = service.decryptPanelData(responseBody, "ZYON_10")
                        // Called before the emptiness check, so it sees the decrypted text even
                        // when parsing is skipped.
                        service.extractUserAgentFromResponse(decrypted)
                        parsedResponse = if (decrypted.isNotEmpty() && decrypted.trim() != "") {
                            service.parsePanelResponse(decrypted)
                        } else {
                            Log.w("PanelService", "Resposta descriptografada vazia (tentativa ${attempt + 1})")
                            null
                        }
                    } else {
                        Log.w("PanelService", "Resposta vazia do mhso.php (tentativa ${attempt + 1})")
                    }
                } else {
                    Log.e("PanelService", "Erro na autenticação por MAC (tentativa ${attempt + 1}): ${outcome?.code}")
                    // A null outcome here means the callback's onFailure fired.
                    outcome?.close()
                }
                
                if (parsedResponse != null) {
                    cachedResponse = parsedResponse
                } else if (attempt == 0) {
                    kotlinx.coroutines.delay(300L)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so that cancellation stops the loop instead of being counted as a
                // failed attempt and retried.
                throw e
            } catch (e: Exception) {
                // Any other exception, such as from JSON building, decryption or parsing, is
                // treated like an empty result.
                if (attempt == 0) {
                    kotlinx.coroutines.delay(300L)
                }
            }
        }
        return cachedResponse
    }
}
