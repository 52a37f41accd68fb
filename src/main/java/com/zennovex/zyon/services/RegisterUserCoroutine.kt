/*
 * Registers a user against one panel base URL. Registration data built from portal id, user name,
 * password and device identifier goes into an add URL, the coroutine suspends on the call through
 * RegisterCallback, and the JSON body is checked for success equal to 1.
 */
package com.zennovex.zyon.services

import com.zennovex.zyon.navigation.BeaconOverlay
import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal class RegisterUserCoroutine(
    private val service: PanelService,
    private val userName: String,
    private val portalId: String,
    private val password: String
) : suspend (String) -> Boolean? {
    override suspend fun invoke(baseUrl: String): Boolean? {
        return try {
            val macAddress = service.deviceIdentifier
            val encodedInfo = service.buildRegistrationData(portalId, userName, password, macAddress)
            val url = BeaconOverlay.buildAddUrl(service.context, baseUrl, encodedInfo)
            val request = Request.Builder().url(url).get().build()
            
            val response = suspendCancellableCoroutine<Response?> { continuation ->
                val call = service.client.newCall(request)
                call.enqueue(RegisterCallback(baseUrl, continuation))
                continuation.invokeOnCancellation(RegisterCancelHandler(call))
            }
            
            if (response != null && response.isSuccessful) {
                val bodyString = response.body?.string()
                if (!bodyString.isNullOrEmpty()) {
                    val json = JSONObject(bodyString)
                    val success = json.optInt("success", 0)
                    // Only success == 1 yields true; a missing field defaults to 0, so parsable
                    // JSON without it gives null.
                    if (success == 1) {
                        return true
                    }
                }
            } else {
                Log.e("PanelService", "Erro no registro com $baseUrl: ${response?.code}")
                response?.close()
            }
            null
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops instead of receiving null.
            throw e
        } catch (e: Exception) {
            // Other errors, such as a body JSONObject cannot parse, return null.
            null
        }
    }
}
