/*
 * Holds an access token, its type, expiry time and account.
 */
package com.dalvalio.sakura.auth

data class AuthSession(
    val accessToken: String,
    val tokenType: String,
    val expiresAtEpochMs: Long,
    val account: AulamaAccount
) {
    fun isExpired(nowEpochMs: Long = System.currentTimeMillis()): Boolean {
        // Equal times count as expired.
        return expiresAtEpochMs <= nowEpochMs
    }
}
