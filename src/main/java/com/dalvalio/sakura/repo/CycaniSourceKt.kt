package com.dalvalio.sakura.repo

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

/**
 * Runs [request]; if it fails with anything but cancellation, waits [retryDelayMs]
 * and runs it exactly once more.
 */
suspend fun <T> retryPlaybackProvidersOnce(
    retryDelayMs: Long,
    request: suspend () -> T
): T {
    return try {
        request()
    } catch (error: CancellationException) {
        throw error
    } catch (_: Exception) {
        // A negative delay is clamped to zero. A second failure propagates to the caller.
        delay(retryDelayMs.coerceAtLeast(0L))
        request()
    }
}

/** True when the id is not blank and not purely numeric. */
fun usesAuthenticatedAulamaDetail(animeId: String): Boolean {
    // "12345" gives false, while "ab12" gives true.
    return animeId.isNotBlank() && animeId.any { it !in '0'..'9' }
}

/**
 * True only when there is no auth repository.
 */
fun shouldUseDirectCycaniPlayUrlFallback(hasAuthRepository: Boolean): Boolean {
    return !hasAuthRepository
}
