/*
 * Passes a token-poll status, body, detail and current time unchanged to
 * DeviceAuthParser.parseTokenPoll.
 */
package com.dalvalio.sakura.auth

internal fun pollTokenResult(
    statusCode: Int,
    responseBody: String,
    detail: String?,
    nowEpochMs: Long,
): DeviceTokenPollResult =
    DeviceAuthParser.parseTokenPoll(
        statusCode,
        responseBody,
        detail,
        nowEpochMs,
    )
