/*
 * Calls DeviceIdentity repeatedly to check that getMacAddress and getDeviceId return stable values
 * and that encodeMacAddress gives equal output for equal input. It also checks that the
 * DeviceIdSource wrappers agree with direct DeviceIdentity calls. Both entry points take only a
 * Context and return nothing, so every comparison stays in a local value.
 */
package com.zennovex.zyon.utils

import android.content.Context
import android.util.Base64

class DeviceIdentifierTest {
    companion object {
        private const val TAG = "IdentifierTest"

        // Consistency checks; the results are computed but not reported.
        fun runIdentityChecks(context: Context) {
            val macAddress1 = DeviceIdentity.getMacAddress(context)
            val macAddress2 = DeviceIdentity.getMacAddress(context)
            val macAddress3 = DeviceIdentity.getMacAddress(context)
            // Three reads are compared, so a value that changes on any call makes this false.
            val macConsistent = macAddress1 == macAddress2 && macAddress2 == macAddress3

            val deviceId1 = DeviceIdentity.getDeviceId(context)
            val deviceId2 = DeviceIdentity.getDeviceId(context)
            val deviceId3 = DeviceIdentity.getDeviceId(context)
            val deviceIdConsistent = deviceId1 == deviceId2 && deviceId2 == deviceId3

            val hashTest1 = DeviceIdentity.encodeMacAddress(macAddress1)
            val hashTest2 = DeviceIdentity.encodeMacAddress(macAddress2)
            val sameHash = hashTest1 == hashTest2

            val macMatchesDeviceId = macAddress1 == deviceId1
            // The value must be exactly eight uppercase hex characters: "A1B2C3D4" matches, but
            // "a1b2c3d4" does not.
            val matchesHexPattern = macAddress1.length == 8 && macAddress1.matches(Regex("[0-9A-F]{8}"))

            // Tries to read the device ID as Base64 without line wraps; a decoding exception is
            // caught, so the method returns normally either way.
            try {
                Base64.decode(deviceId1, Base64.NO_WRAP)
            } catch (e: Exception) {
            }
        }

        /**
         * DeviceIdSource.getAndroidId forwards to getMacAddress and getSerialNumber forwards to
         * getDeviceId, so each pair compares a wrapper with its own target.
         */
        fun runCrossCheck(context: Context) {
            val oldAndroidId    = DeviceIdSource.getAndroidId(context)
            val newMacAddress   = DeviceIdentity.getMacAddress(context)
            val sameMac         = oldAndroidId == newMacAddress

            val oldSerial       = DeviceIdSource.getSerialNumber(context)
            val newDeviceId     = DeviceIdentity.getDeviceId(context)
            val sameDeviceId    = oldSerial == newDeviceId
        }
    }
}
