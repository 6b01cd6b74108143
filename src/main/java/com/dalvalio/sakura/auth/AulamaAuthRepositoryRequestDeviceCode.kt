/*
 * Passes a device-code status, body, detail and current time unchanged to
 * DeviceAuthParser.parseDeviceCode.
 */
package com.dalvalio.sakura.auth

internal fun requestDeviceCodeResult(
    statusCode: Int,
    responseBody: String,
    detail: String?,
    nowEpochMs: Long,
): DeviceCodeRequestResult =
    DeviceAuthParser.parseDeviceCode(
        statusCode,
        responseBody,
        detail,
        nowEpochMs,
    )
