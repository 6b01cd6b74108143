/*
 * Models each possible outcome of one device-token poll as a sealed set, so a `when` expression
 * over a result must handle authorized, pending, rate-limited, expired and failed cases.
 */
package com.dalvalio.sakura.auth

sealed interface DeviceTokenPollResult {
    data class Authorized(
        val accessToken: String,
        val tokenType: String,
        val expiresInSeconds: Long,
        val account: AulamaAccount,
    ) : DeviceTokenPollResult

    data object Pending : DeviceTokenPollResult
    data class RateLimited(val retryAfterSeconds: Long) : DeviceTokenPollResult
    data object Expired : DeviceTokenPollResult
    data class Failed(val message: String) : DeviceTokenPollResult
}
