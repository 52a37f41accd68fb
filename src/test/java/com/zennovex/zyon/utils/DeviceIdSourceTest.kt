package com.zennovex.zyon.utils

import android.util.Base64
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdSourceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun deviceIdsAreDerivedOnceAndKept() {
        val mac = DeviceIdSource.getAndroidId(context)
        assertTrue(mac, mac.matches(Regex("[0-9A-F]{8}")))
        val serial = DeviceIdSource.getSerialNumber(context)
        assertEquals(22, serial.length)
        assertEquals(mac, DeviceIdSource.getAndroidId(context))
        assertEquals(serial, DeviceIdSource.getSerialNumber(context))

        DeviceIdentity.clearStoredIds(context)
        // The fingerprint is the same device, so the derived ids come back unchanged.
        assertEquals(mac, DeviceIdSource.getAndroidId(context))
        assertEquals(serial, DeviceIdSource.getSerialNumber(context))

        val once = String(Base64.decode(DeviceIdSource.hashMacAddress(mac), Base64.NO_WRAP))
        assertEquals(mac + "afea", String(Base64.decode(once, Base64.NO_WRAP)))
    }
}
