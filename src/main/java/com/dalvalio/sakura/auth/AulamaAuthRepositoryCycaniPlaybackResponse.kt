/*
 * Turns a playback-URL response into a parsed URL, a null result, a retry signal or an error,
 * trying the status checks in order.
 */
package com.dalvalio.sakura.auth

import java.net.HttpURLConnection
import okhttp3.Response

internal fun AulamaAuthRepository.cycaniPlaybackResponse(
    session: AuthSession?,
    response: Response,
    responseBody: String,
): CycaniPlaybackUrl? =
    when {
        // A 401 returned while a session exists drops that session. A 401 without a session falls
        // through to the later checks.
        response.code == HttpURLConnection.HTTP_UNAUTHORIZED && session != null -> {
            clearSession()
            null
        }
        // A 403 gives null only when recordRegionBlock accepts it as a region block. Any other 403
        // goes on to the retry and failure checks.
        response.code == HttpURLConnection.HTTP_FORBIDDEN &&
            recordRegionBlock(response, responseBody) -> null
        // The retry policy decides which statuses throw the retryable exception instead of failing
        // outright.
        CycaniPlaybackUrlRetryPolicy.shouldRetryStatus(response.code) ->
            throw RetryableCycaniPlaybackUrlException(response.code)
        !response.isSuccessful ->
            error("播放地址請求失敗（${response.code}）")
        else -> parseCycaniPlaybackUrlPayload(responseBody)
    }
