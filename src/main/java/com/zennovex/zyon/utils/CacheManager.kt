/*
 * Wipes cached images, cache directories and stored favorites, recents and last-watched data,
 * either for every user or for one user key. Per-user data sits in the same preference files under
 * keys suffixed with the key built from username and portal id, or in a last_watched_ file named
 * after it. Every step catches and discards its own exceptions, so a failing step does not stop
 * the ones after it and callers never see an error.
 */
package com.zennovex.zyon.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.zennovex.zyon.database.DatabaseHelper
import java.io.File

object CacheManager {
    private const val TAG = "CacheManager"

    fun clearAll(context: Context) {
        try {
            // Image clearing is started first; its disk part runs on a separate thread and may
            // still be running when this method returns.
            clearImageCacheAsync(context)
            clearFavoritesPrefs(context)
            clearRecentPrefs(context)
            clearLastWatchedPrefs(context)
            clearCacheDirs(context)
        } catch (e: Exception) {
        }
    }

    private fun clearImageCacheAsync(context: Context) {
        try {
            // Glide's disk cache clearing has to run off the main thread, while clearMemory stays
            // on the calling thread, which Glide expects to be the main thread.
            Thread { clearImageDiskCache(context) }.start()
            Glide.get(context).clearMemory()
        } catch (e: Exception) {
        }
    }

    private fun clearImageDiskCache(context: Context) {
        try {
            Glide.get(context).clearDiskCache()
        } catch (e: Exception) {
        }
    }

    private fun clearFavoritesPrefs(context: Context) {
        try {
            val prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.remove("favorite_channels")
            editor.remove("favorite_movies")
            // Removes the shared keys plus every per-user variant such as favorite_channels_u1_p1;
            // the key snapshot from prefs.all is not affected by the pending edits.
            val all = prefs.all
            val keysToRemove = all.keys.filter {
                it.startsWith("favorite_channels_") || it.startsWith("favorite_movies_")
            }
            for (key in keysToRemove) {
                editor.remove(key)
            }
            editor.apply()
        } catch (e: Exception) {
        }
    }

    private fun clearRecentPrefs(context: Context) {
        try {
            val channelPrefs = context.getSharedPreferences("recent_channels", Context.MODE_PRIVATE)
            val channelEditor = channelPrefs.edit()
            channelEditor.remove("recent_channel_ids")
            val channelKeys = channelPrefs.all.keys.filter { it.startsWith("recent_channel_ids_") }
            for (key in channelKeys) {
                channelEditor.remove(key)
            }
            channelEditor.apply()
            
            val moviePrefs = context.getSharedPreferences("recent_movies", Context.MODE_PRIVATE)
            val movieEditor = moviePrefs.edit()
            movieEditor.remove("recent_movie_ids")
            val movieKeys = moviePrefs.all.keys.filter { it.startsWith("recent_movie_ids_") }
            for (key in movieKeys) {
                movieEditor.remove(key)
            }
            movieEditor.apply()
        } catch (e: Exception) {
        }
    }

    private fun clearLastWatchedPrefs(context: Context) {
        try {
            val prefs = context.getSharedPreferences("last_watched", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.remove("last_channel_json")
            editor.remove("last_watched_time")
            editor.apply()
            
            // Per-user last-watched data is stored in its own preference file, so those files are
            // found by scanning the shared_prefs folder; last_watched.xml itself does not match
            // the prefix.
            val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
            if (prefsDir.exists()) {
                prefsDir.listFiles()?.forEach { file ->
                    if (file.name.startsWith("last_watched_") && file.name.endsWith(".xml")) {
                        // For example last_watched_u1_p1.xml opens the preferences named
                        // last_watched_u1_p1, which are then emptied entirely.
                        val prefsName = file.name.removeSuffix(".xml")
                        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun clearCacheDirs(context: Context) {
        try {
            // externalCacheDir can be null when external storage is unavailable, hence the null
            // check below.
            val cacheDirs = listOf(context.cacheDir, context.externalCacheDir)
            for (dir in cacheDirs) {
                if (dir != null && dir.exists()) {
                    deleteRecursively(dir)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes children before the directory because File.delete only removes empty directories;
     * the top cache directories themselves are deleted too. A failure on one file is caught in its
     * own call, so the walk continues with its siblings.
     */
    private fun deleteRecursively(dir: File) {
        try {
            if (dir.isDirectory) {
                dir.listFiles()?.forEach { child ->
                    deleteRecursively(child)
                }
            }
            dir.delete()
        } catch (e: Exception) {
        }
    }

    /**
     * Clears only the given user's favorites, recents and last-watched entries, but image caches
     * and cache directories are cleared for everyone, as in clearAll.
     */
    fun clearUserData(context: Context, username: String, portalId: String) {
        val userKey = buildUserKey(username, portalId)
        try {
            clearImageCacheAsync(context)
            clearFavoritesFor(context, userKey)
            clearRecentFor(context, userKey)
            clearLastWatchedFor(context, userKey)
            clearCacheDirs(context)
        } catch (e: Exception) {
        }
    }

    private fun clearFavoritesFor(context: Context, userKey: String) {
        try {
            val prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
            prefs.edit().remove("favorite_channels_$userKey").apply()
            prefs.edit().remove("favorite_movies_$userKey").apply()
        } catch (e: Exception) {
        }
    }

    private fun clearRecentFor(context: Context, userKey: String) {
        try {
            context.getSharedPreferences("recent_channels", Context.MODE_PRIVATE)
                .edit()
                .remove("recent_channel_ids_$userKey")
                .apply()
            context.getSharedPreferences("recent_movies", Context.MODE_PRIVATE)
                .edit()
                .remove("recent_movie_ids_$userKey")
                .apply()
        } catch (e: Exception) {
        }
    }

    private fun clearLastWatchedFor(context: Context, userKey: String) {
        try {
            context.getSharedPreferences("last_watched_$userKey", Context.MODE_PRIVATE)
                .edit()
                .remove("last_channel_json")
                .remove("last_watched_time")
                .apply()
        } catch (e: Exception) {
        }
    }

    fun getCurrentUserKey(context: Context): String? {
        return try {
            val db = DatabaseHelper.getInstance(context)
            val auth = db.getLastSelectedAuth()
            // A missing portal id becomes default, so username u1 with no portal yields
            // u1_default; null is returned when there is no selected auth or the lookup throws.
            auth?.let { buildUserKey(it.username, it.portalId ?: "default") }
        } catch (e: Exception) {
            null
        }
    }

    private fun buildUserKey(username: String, portalId: String): String {
        return "${username}_${portalId}"
    }
}
