/*
 * Runs a suspending preparation step up to maxAttempts times, waiting retryDelayMs between failed
 * attempts and rethrowing the last failure if none succeeds.
 */
package com.dalvalio.sakura.home

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

internal suspend fun <T> preparePreviewWithRetry(
    maxAttempts: Int = 2,
    retryDelayMs: Long = 350L,
    prepare: suspend () -> T,
): T {
    require(maxAttempts > 0)
    var lastError: Exception? = null
    repeat(maxAttempts) { attempt ->
        try {
            return prepare()
        } catch (error: CancellationException) {
            // Cancellation is rethrown at once so a cancelled coroutine is never retried.
            throw error
        } catch (error: Exception) {
            lastError = error
            // There is no pause after the final attempt.
            if (attempt + 1 < maxAttempts && retryDelayMs > 0) {
                delay(retryDelayMs)
            }
        }
    }
    throw requireNotNull(lastError)
}
