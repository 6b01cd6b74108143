package com.dalvalio.sakura.auth

/** Result of asking the server for a device code (RFC 8628 device authorization). */
sealed interface DeviceCodeRequestResult {
    data class Success(
        val deviceCode: String,
        val userCode: String,
        val verificationUri: String,
        val verificationUriComplete: String,
        val intervalSeconds: Long,
        val expiresAtEpochMs: Long,
    ) : DeviceCodeRequestResult

    data object RegionBlocked : DeviceCodeRequestResult

    data class Failed(val message: String) : DeviceCodeRequestResult
}
