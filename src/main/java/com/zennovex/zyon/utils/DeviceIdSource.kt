/*
 * A thin static facade over DeviceIdentity in which every function forwards to one DeviceIdentity
 * call: hashing goes to encodeMacAddress, the serial to getDeviceId, and both Android ID functions
 * go to getMacAddress.
 */
package com.zennovex.zyon.utils

import android.content.Context

class DeviceIdSource {
    companion object {
        fun hashMacAddress(macAddress: String): String {
            return DeviceIdentity.encodeMacAddress(macAddress)
        }

        fun getSerialNumber(context: Context): String {
            return DeviceIdentity.getDeviceId(context)
        }

        fun getAndroidId(context: Context): String {
            return DeviceIdentity.getMacAddress(context)
        }

        /**
         * Returns the same value as getAndroidId, but any Exception thrown by getMacAddress gives
         * null.
         */
        fun getAndroidIdOrNull(context: Context): String? {
            return try {
                DeviceIdentity.getMacAddress(context)
            } catch (e: Exception) {
                null
            }
        }
    }
}
