package com.zennovex.zyon.utils

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object CacheKeys {

    fun seriesCacheKey(
        seriesId: String,
        seasonId: Long?,
        language: String?,
        server: String?
    ): String {
        // Fields are joined with "|", so a null field and an empty one give the same key, and the
        // order of the fields is part of the key.
        val raw = listOf(
            seriesId,
            seasonId?.toString().orEmpty(),
            language?.trim().orEmpty(),
            server?.trim().orEmpty()
        ).joinToString("|")
        return md5(raw)
    }

    fun episodeCacheKey(
        episodeId: String,
        seasonId: Long?,
        seriesId: Long?,
        language: String?,
        seasonNumber: Int?,
        episodeNumber: Int?
    ): String {
        val raw = listOf(
            episodeId,
            seasonId?.toString().orEmpty(),
            seriesId?.toString().orEmpty(),
            language?.trim().orEmpty(),
            seasonNumber?.toString().orEmpty(),
            episodeNumber?.toString().orEmpty()
        ).joinToString("|")
        return md5(raw)
    }

    fun streamCacheKey(
        streamId: String,
        titleId: Long?,
        language: String?,
        quality: String?,
        lang: String?
    ): String {
        val raw = listOf(
            streamId,
            titleId?.toString().orEmpty(),
            language?.trim().orEmpty(),
            quality?.trim().orEmpty(),
            lang?.trim()?.lowercase().orEmpty()
        ).joinToString("|")
        return md5(raw)
    }

    /**
     * A null or empty stored hash never matches, even when currentHash is itself empty.
     */
    fun matchesHash(existing: String?, currentHash: String): Boolean =
        !existing.isNullOrEmpty() && existing == currentHash

    private fun md5(input: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        val inputBytes = input.toByteArray(StandardCharsets.UTF_8)
        val digest = md5.digest(inputBytes)
        // The 16-byte digest becomes 32 lowercase hex characters.
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
