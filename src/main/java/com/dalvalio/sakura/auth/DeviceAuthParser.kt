/*
 * Turns the status, body and detail text of the device-code, token-poll and account answers into
 * result types. The first two parsers treat a body that is not a JSON object as null instead of
 * throwing. Success needs a 2xx plus the required fields, and missing optional numbers fall back
 * to defaults. Any other answer maps to a result case or to a message taken from the body, then
 * from detail, then from the status code.
 */
package com.dalvalio.sakura.auth

import com.dalvalio.sakura.repo.text
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads the device-flow answers (RFC 8628 shape): the code request, the token poll and the
 * account. detail is a server message taken from the response when the body carries none.
 */
object DeviceAuthParser {
    private const val DEFAULT_INTERVAL_SECONDS = 5L
    /**
     * Thirty days in seconds, 2,592,000, used when the token answer has no positive expires_in.
     */
    private const val DEFAULT_TOKEN_SECONDS = 30L * 24 * 3600

    fun parseDeviceCode(statusCode: Int, responseBody: String, detail: String?, nowEpochMs: Long): DeviceCodeRequestResult {
        val json = objectOrNull(responseBody)
        // A 2xx whose body is not a JSON object also fails, with detail or the status message.
        if (statusCode !in 200..299 || json == null) {
            return DeviceCodeRequestResult.Failed(errorMessage(statusCode, json, detail))
        }
        val deviceCode = json.text("device_code")
        val userCode = json.text("user_code")
        val uri = json.text("verification_uri")
        // A code without its address cannot be approved, so it counts as a failed request.
        if (deviceCode.isBlank() || userCode.isBlank() || uri.isBlank()) {
            return DeviceCodeRequestResult.Failed("登入碼資料不完整，請重試")
        }
        // Non-positive or missing numbers fall back to an interval of 5 s and an expires_in of 600
        // s, so a code received at 1,000,000 ms expires at 1,600,000 ms.
        return DeviceCodeRequestResult.Success(
            deviceCode = deviceCode,
            userCode = userCode,
            verificationUri = uri,
            verificationUriComplete = json.text("verification_uri_complete").ifBlank { uri },
            intervalSeconds = json.long("interval")?.takeIf { it > 0 } ?: DEFAULT_INTERVAL_SECONDS,
            expiresAtEpochMs = nowEpochMs + (json.long("expires_in")?.takeIf { it > 0 } ?: 600L) * 1000L,
        )
    }

    fun parseTokenPoll(statusCode: Int, responseBody: String, detail: String?, nowEpochMs: Long): DeviceTokenPollResult {
        val json = objectOrNull(responseBody)
        if (statusCode in 200..299 && json != null && json.text("access_token").isNotBlank()) {
            // An access token without an account object is a failure, because the session needs
            // the account.
            val account = (json.get("account")?.takeIf(JsonElement::isJsonObject)?.asJsonObject)
                ?.let(::accountOf) ?: return DeviceTokenPollResult.Failed("帳號資料不完整，請重試")
            return DeviceTokenPollResult.Authorized(
                accessToken = json.text("access_token"),
                tokenType = json.text("token_type").ifBlank { "Bearer" },
                expiresInSeconds = json.long("expires_in")?.takeIf { it > 0 } ?: DEFAULT_TOKEN_SECONDS,
                account = account,
            )
        }
        // interval wins over retry_after, and a value that is not a whole number counts as absent;
        // with no JSON body the wait is 5 s.
        val retryAfter = json?.long("interval") ?: json?.long("retry_after") ?: DEFAULT_INTERVAL_SECONDS
        // Error codes are checked before the status, so slow_down is RateLimited under any status,
        // and an unknown error on a 429 is rate-limited too.
        return when (json?.text("error")) {
            "authorization_pending" -> DeviceTokenPollResult.Pending
            "slow_down" -> DeviceTokenPollResult.RateLimited(retryAfter)
            "expired_token" -> DeviceTokenPollResult.Expired
            "access_denied" -> DeviceTokenPollResult.Failed("登入已被拒絕")
            else ->
                if (statusCode == 429) {
                    DeviceTokenPollResult.RateLimited(retryAfter)
                } else {
                    DeviceTokenPollResult.Failed(errorMessage(statusCode, json, detail))
                }
        }
    }

    /** The account may come bare, or wrapped in "account" or "data". */
    fun parseAccountPayload(body: String): AulamaAccount {
        // Unlike the two parsers above, this one throws on malformed JSON or a non-object root.
        val root = JsonParser.parseString(body).asJsonObject
        val inner = listOf("account", "data").firstNotNullOfOrNull { key ->
            root.get(key)?.takeIf(JsonElement::isJsonObject)?.asJsonObject
        }
        return accountOf(inner ?: root)
    }

    /**
     * Each field has a fallback (display_name for name, member for role, photoUrl for photo_url)
     * except email.
     */
    private fun accountOf(json: JsonObject) =
        AulamaAccount(
            name = json.text("name").ifBlank { json.text("display_name") },
            role = json.text("role").ifBlank { "member" },
            email = json.text("email"),
            photoUrl = json.text("photo_url").ifBlank { json.text("photoUrl") },
        )

    private fun errorMessage(statusCode: Int, json: JsonObject?, detail: String?): String =
        listOf("error_description", "message", "detail")
            .map { json?.text(it).orEmpty() }
            .firstOrNull { it.isNotBlank() }
            ?: detail?.takeIf { it.isNotBlank() }
            ?: "登入服務暫時無法使用（$statusCode）"

    private fun objectOrNull(body: String): JsonObject? =
        runCatching { JsonParser.parseString(body).takeIf(JsonElement::isJsonObject)?.asJsonObject }.getOrNull()

    /**
     * Numbers sent as strings such as "5" parse too, but decimals such as 5.0 give null.
     */
    private fun JsonObject.long(key: String): Long? =
        get(key)?.takeIf(JsonElement::isJsonPrimitive)?.asString?.toLongOrNull()
}
