/*
 * Decides which HTTP statuses are retryable, the delay after each attempt, and when an attempt
 * forces a refresh.
 */
package com.dalvalio.sakura.auth

object CycaniPlaybackUrlRetryPolicy {
    const val MAX_ATTEMPTS = 3

    fun shouldRetryStatus(statusCode: Int): Boolean {
        return statusCode in setOf(408, 429, 502, 503, 504)
    }

    /**
     * Only indexes 0 and 1 give a delay; any other index returns null.
     */
    fun retryDelayAfter(attemptIndex: Int): Long? {
        return when (attemptIndex) {
            0 -> 180L
            1 -> 450L
            else -> null
        }
    }

    fun shouldForceRefresh(attemptIndex: Int): Boolean = attemptIndex >= 1
}
