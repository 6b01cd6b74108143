package com.dalvalio.sakura.auth

/**
 * What the auth gate shows: Authenticated and Guest open home, every other state stays on the
 * login screen.
 */
sealed interface AuthUiState {
    /** The stored session is being restored; the brand stays up meanwhile. */
    data object Checking : AuthUiState

    data object Welcome : AuthUiState

    data object RequestingCode : AuthUiState

    /** The code and the address the phone opens; qrUri already carries the code. */
    data class AwaitingApproval(
        val userCode: String,
        val verificationUri: String,
        val qrUri: String,
        val expiresAtEpochMs: Long,
    ) : AuthUiState

    data class Failed(val message: String) : AuthUiState

    /** duringSignIn: the block stopped a code request, so the sign-in resumes once access returns. */
    data class RegionBlocked(val block: RegionBlock, val duringSignIn: Boolean = false) : AuthUiState

    data class Authenticated(val account: AulamaAccount) : AuthUiState

    data object Guest : AuthUiState
}
