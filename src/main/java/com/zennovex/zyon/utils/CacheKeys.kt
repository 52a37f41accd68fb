/*
 * Builds stable string keys for series, episodes and streams by joining their identifying fields
 * with "|" and hashing the result with MD5. matchesHash compares a stored key with a freshly
 * computed one.
 */
package com.zennovex.zyon.utils

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object CacheKeys {

    fun seriesCacheKey(
        seriesId: String,
        seasonId: Long?,
        title: String?,
        year: String?
    ): String {
        // A null field and an empty or blank one both become an empty slot, so they give the same
        // key. Trimming means surrounding whitespace never changes the key.
        val raw = listOf(
            seriesId,
            seasonId?.toString().orEmpty(),
            title?.trim().orEmpty(),
            year?.trim().orEmpty()
        ).joinToString("|")
        return md5(raw)
    }

    fun episodeCacheKey(
        episodeId: String,
        seriesId: Long?,
        tmdbId: Long?,
        title: String?,
        season: Int?,
        episode: Int?
    ): String {
        val raw = listOf(
            episodeId,
            seriesId?.toString().orEmpty(),
            tmdbId?.toString().orEmpty(),
            title?.trim().orEmpty(),
            season?.toString().orEmpty(),
            episode?.toString().orEmpty()
        ).joinToString("|")
        return md5(raw)
    }

    fun streamCacheKey(
        streamId: String,
        imdbId: Long?,
        title: String?,
        year: String?,
        containerExtension: String?
    ): String {
        // The container extension is also lowercased, so "MKV" and "mkv" give the same key.
        val raw = listOf(
            streamId,
            imdbId?.toString().orEmpty(),
            title?.trim().orEmpty(),
            year?.trim().orEmpty(),
            containerExtension?.trim()?.lowercase().orEmpty()
        ).joinToString("|")
        return md5(raw)
    }

    /**
     * A null or empty stored value never matches, even when the current hash is empty too.
     */
    fun matchesHash(existing: String?, currentHash: String): Boolean =
        !existing.isNullOrEmpty() && existing == currentHash

    private fun md5(input: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        val inputBytes = input.toByteArray(StandardCharsets.UTF_8)
        val digest = md5.digest(inputBytes)
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character key.
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
