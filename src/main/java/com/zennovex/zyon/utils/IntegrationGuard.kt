package com.zennovex.zyon.utils

/**
 * Runs a block in a safe execution wrapper.
 * If the block throws, the error is handed to onError and swallowed,
 * and null is returned.
 */
object IntegrationGuard {
    private object DefaultErrorHandler {
        fun ignoreError(it: Throwable) = Unit
    }

    fun <T> run(
        tag: String,
        onError: (Throwable) -> Unit = DefaultErrorHandler::ignoreError,
        block: () -> T
    ): T? {
        // Catches Throwable, including Errors. A block that itself returns null looks the same as
        // a failure.
        return try {
            block()
        } catch (t: Throwable) {
            onError(t)
            null
        }
    }
}
