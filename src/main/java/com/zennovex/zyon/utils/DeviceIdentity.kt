/*
 * Produces device identifiers and keeps them in private shared preferences, so each is computed
 * once and then reused until cleared. Both identifiers start from one fingerprint built from the
 * Android ID, the serial and build fields, hashed with SHA-256. getDeviceId keeps 16 digest bytes
 * as Base64, while getMacAddress keeps the first 8 hex characters uppercased. If building or
 * hashing fails, a random UUID-based value is stored instead, and later calls return that stored
 * value. clearStoredIds removes both values, so the next calls compute them again.
 */
package com.zennovex.zyon.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

class DeviceIdentity {
    companion object {
        private const val MAC_PREF_KEY = "device_unique_mac"
        private const val ID_PREF_KEY = "device_unique_id"
        private const val PREFS_NAME = "zyon_device_prefs"

        private fun buildDeviceFingerprint(context: Context): String {
            // A missing Android ID becomes "unknown", so the fingerprint is still built.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
            val serial = try {
                // From API 26 on, Build.getSerial is used. If reading the serial throws, for
                // example without the needed permission, "unknown" is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
            } catch (_: Throwable) { "unknown" }
            val buildInfo = listOf(
                Build.FINGERPRINT,
                Build.ID,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT,
                Build.BRAND,
                Build.HARDWARE,
                Build.BOARD
            ).joinToString("-")
            return "$androidId-$serial-$buildInfo"
        }

        private fun hashToShortId(input: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = digest.digest(input.toByteArray(StandardCharsets.UTF_8))
            val hex = bytes.joinToString(separator = "") { "%02x".format(it) }
            // Only 4 of the 32 digest bytes survive: 8 hex characters, for example "3f9a0c1e"
            // becomes "3F9A0C1E".
            return hex.substring(0, 8).uppercase(Locale.getDefault())
        }

        private fun hashToBase64(input: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = digest.digest(input.toByteArray(StandardCharsets.UTF_8))
            // The first 16 bytes encode to 22 Base64 characters, with padding dropped and no line
            // breaks.
            val short = bytes.sliceArray(0 until 16)
            return Base64.encodeToString(short, Base64.NO_PADDING or Base64.NO_WRAP)
        }

        private fun generateRandomId(): String {
            // The fallback encodes the 36-character UUID text, not its 16 raw bytes, so it is 48
            // characters long and differs in length from the 22-character hashed id.
            return Base64.encodeToString(UUID.randomUUID().toString().toByteArray(StandardCharsets.UTF_8), Base64.NO_PADDING or Base64.NO_WRAP)
        }

        private fun generateUuidShortId(): String {
            return UUID.randomUUID().toString().replace("-", "").take(8).uppercase(Locale.getDefault())
        }

        fun getDeviceId(context: Context): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val existing = prefs.getString(ID_PREF_KEY, null)
            // An empty stored string counts as absent and triggers a new computation.
            if (existing.isNullOrEmpty().not()) return existing!!

            val newId = try {
                hashToBase64(buildDeviceFingerprint(context))
            } catch (_: Throwable) {
                generateRandomId()
            }
            // apply writes in the background, and the value is returned at once, so a read through
            // the same preferences object right after this already sees it.
            prefs.edit().putString(ID_PREF_KEY, newId).apply()
            return newId
        }

        fun getMacAddress(context: Context): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val existing = prefs.getString(MAC_PREF_KEY, null)
            if (existing.isNullOrEmpty().not()) return existing!!

            val newMac = try {
                hashToShortId(buildDeviceFingerprint(context))
            } catch (_: Throwable) {
                generateUuidShortId()
            }
            prefs.edit().putString(MAC_PREF_KEY, newMac).apply()
            return newMac
        }

        fun clearStoredIds(context: Context) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(MAC_PREF_KEY)
                .remove(ID_PREF_KEY)
                .apply()
        }

        fun encodeMacAddress(macAddress: String): String {
            // The suffix is added before the first pass. For example, an 8-character id gives a
            // 12-byte payload, which becomes 16 characters after one pass and 24 characters, with
            // padding, after the second.
            val payload = "${macAddress}afea"
            val encoded = Base64.encodeToString(payload.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
            // Double base64 encoding
            return Base64.encodeToString(encoded.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
        }
    }
}
