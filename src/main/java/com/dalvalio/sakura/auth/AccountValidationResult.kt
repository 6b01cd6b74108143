/*
 * Models the outcome of an account check: a valid account, or one of three failure kinds.
 */
package com.dalvalio.sakura.auth

sealed interface AccountValidationResult {
    data class Valid(
        val account: AulamaAccount,
    ) : AccountValidationResult

    data object Unauthorized : AccountValidationResult
    data object RegionBlocked : AccountValidationResult
    data object Unavailable : AccountValidationResult
}
