package com.zennovex.zyon

import com.zennovex.zyon.models.SavedAuth
import com.zennovex.zyon.services.AuthService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class CheckAuthenticationsTask(
    private val savedAuths: List<SavedAuth>,
    private val activity: MainActivity
) {
    /**
     * Validates every saved auth against the server concurrently and returns the
     * (auth, result) pair for the first one in list order that validates, cancelling
     * the remaining in-flight requests. Returns null if no saved auth is valid.
     */
    suspend fun findFirstValid(scope: CoroutineScope): Pair<SavedAuth, AuthService.AuthResult>? {
        // Every request starts at once in the given scope; an empty list starts none and returns
        // null.
        val jobs = savedAuths.map { auth ->
            scope.async {
                val result = activity.authService.validateSavedAuth(auth.username, auth.password, auth.serverUrl)
                auth to result
            }
        }

        // Awaiting in list order means an earlier success wins even when a later job finishes
        // first; await rethrows any exception from validateSavedAuth.
        for ((index, job) in jobs.withIndex()) {
            val (auth, result) = job.await()
            if (result != null && result.success) {
                // Cancel remaining requests
                for ((otherIndex, otherJob) in jobs.withIndex()) {
                    // Skips the winning job; jobs that already finished are no longer active.
                    if (otherIndex != index && otherJob.isActive) {
                        otherJob.cancel()
                    }
                }
                return auth to result
            }
        }

        return null
    }
}
