/*
 * Loads the native library at most once per process and remembers an application context for the
 * native side's calls into setting(). When no context was ever passed, setting() asks the
 * framework for the current application instead, and it returns "" if that also fails.
 */
package nativelib

import android.content.Context
import com.zennovex.zyon.navigation.HorizonRegistry

/**
 * Loads the app's native library (src/main/jni, libzyon.so) once, before any external function
 * runs. The native code reads the values it needs from the app's settings through setting().
 */
object NativeLibraryLoader {
    private const val LIBRARY = "zyon"

    @Volatile private var loaded = false
    @Volatile private var appContext: Context? = null

    fun ensureLoaded(context: Context? = null) {
        if (context != null && appContext == null) {
            appContext = context.applicationContext ?: context
        }
        // This is a fast path without the lock. The volatile flag is checked again inside the
        // lock, so two first callers load the library once. A load that throws leaves the flag
        // false, so a later call tries again.
        if (loaded) return
        synchronized(this) {
            if (!loaded) {
                System.loadLibrary(LIBRARY)
                loaded = true
            }
        }
    }

    /** Called from native code: a string of res/values/settings.xml by name, "" when unknown. */
    @JvmStatic
    fun setting(name: String): String {
        val context = appContext ?: currentApplication() ?: return ""
        return runCatching { HorizonRegistry.getSetting(context, name) }.getOrDefault("")
    }

    private fun currentApplication(): Context? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
    }.getOrNull()
}
