/*
 * Holds a pattern matching exactly 64 hex digits in either case, and the production host
 * allow-lists.
 */
package com.dalvalio.sakura.update

import com.dalvalio.sakura.BuildConfig
import com.dalvalio.sakura.extend.getHtml
import com.google.gson.JsonParser
import okhttp3.OkHttpClient

val SHA256_PATTERN = Regex("^[0-9a-fA-F]{64}$")

val PRODUCTION_TV_UPDATE_URL_POLICY = TvUpdateUrlPolicy(
    setOf("update-host.example", "api.github.com"),
    setOf("update-host.example", "github.com"),
)

/**
 * Reads the channel's release feed and offers the release when its version code is above the
 * running one. A feed with a malformed digest is an error, not an offer.
 */
class TvUpdateChecker(
    private val client: OkHttpClient,
    private val policy: TvUpdateUrlPolicy = PRODUCTION_TV_UPDATE_URL_POLICY,
    private val currentVersionCode: Int = BuildConfig.VERSION_CODE,
) {
    suspend fun check(channel: TvUpdateChannel): TvUpdateCheckResult {
        require(policy.allowsMetadata(channel.feedUrl)) { "更新來源不在允許清單內" }
        val body = client.getHtml(channel.feedUrl)
        val json = JsonParser.parseString(body).asJsonObject
        val versionCode = json.get("versionCode")?.asInt ?: 0
        if (versionCode <= currentVersionCode) return TvUpdateCheckResult.UpToDate
        val sha256 = json.get("sha256")?.asString.orEmpty().trim()
        require(SHA256_PATTERN.matches(sha256)) { "更新資料的校驗碼格式錯誤" }
        return TvUpdateCheckResult.Available(
            TvUpdate(
                versionCode = versionCode,
                versionName = json.get("versionName")?.asString.orEmpty(),
                apkUrl = json.get("apkUrl")?.asString.orEmpty(),
                sha256 = sha256.lowercase(),
                notes = json.get("notes")?.asString.orEmpty(),
            ),
        )
    }
}
