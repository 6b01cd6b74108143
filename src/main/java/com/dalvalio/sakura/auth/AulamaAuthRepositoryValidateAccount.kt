/*
 * Maps an account-validation response to a result, and on success refreshes the stored and
 * in-memory session with the returned account.
 */
package com.dalvalio.sakura.auth

import java.net.HttpURLConnection
import okhttp3.Response

internal fun AulamaAuthRepository.validateAccountResponse(
    session: AuthSession,
    response: Response,
    responseBody: String,
): AccountValidationResult {
    return when (response.code) {
        // Only a 200 reply is parsed. The updated session is saved to storage before _session is
        // set, so both hold the same account.
        HttpURLConnection.HTTP_OK -> {
            val account = DeviceAuthParser.parseAccountPayload(responseBody)
            val updated = session.copy(account = account)
            storage.saveSession(updated)
            _session.value = updated
            AccountValidationResult.Valid(account)
        }
        HttpURLConnection.HTTP_UNAUTHORIZED -> AccountValidationResult.Unauthorized
        // A 403 counts as RegionBlocked only if recordRegionBlock accepts it. Otherwise it is
        // treated like a 401.
        HttpURLConnection.HTTP_FORBIDDEN ->
            if (recordRegionBlock(response, responseBody)) {
                AccountValidationResult.RegionBlocked
            } else {
                AccountValidationResult.Unauthorized
            }
        else -> AccountValidationResult.Unavailable
    }
}
