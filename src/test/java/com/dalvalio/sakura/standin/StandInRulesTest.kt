/*
 * Uses a client built with withStandInHosts to check two things. Requests to the app's real hosts
 * are answered by StandIn while the response still reports the URL the app asked for. StandIn also
 * refuses unauthorised or malformed calls with the status codes a server would give.
 * StandIn.requests records each request as method, host and path, which shows the host the app
 * named. The release test confirms that the declared SHA-256 matches the package bytes actually
 * served.
 */
package com.dalvalio.sakura.standin

import com.dalvalio.sakura.http.withStandInHosts
import com.google.gson.JsonParser
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The redirect keeps what the app sent; the stand-in checks what a real server would. */
class StandInRulesTest {
    /**
     * The client is rebuilt before each test, after StandIn is reset.
     */
    private lateinit var client: OkHttpClient

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.reset()
        client = OkHttpClient.Builder().withStandInHosts().build()
    }

    /**
     * get() adds a Bearer header only when a token is given and returns the open Response. Callers
     * close it with use or close, or read its body.
     */
    private fun get(url: String, token: String? = null) = client.newCall(
        Request.Builder().url(url).apply { token?.let { header("Authorization", "Bearer $it") } }.build(),
    ).execute()

    @Test
    fun redirectKeepsPathQueryAndTheAddressTheAppAskedFor() {
        get("https://pc.cycback.org/video/search?wd=%E6%98%9F&page=1").use { response ->
            assertEquals("https://pc.cycback.org/video/search?wd=%E6%98%9F&page=1", response.request.url.toString())
            // The search answer nests its results under data.list, and one title matches.
            val list = JsonParser.parseString(response.body!!.string()).asJsonObject["data"].asJsonObject["list"].asJsonArray
            assertEquals("星海旅人", list.single().asJsonObject["vod_name"].asString)
        }
        // The record keeps the host the app named and the path, but not the query.
        assertEquals("GET pc.cycback.org /video/search", StandIn.requests.last())
        // The stand-in's own address is local and passes untouched.
        get("${StandIn.baseUrl}/video/nav").close()
        // A request to StandIn's own local base address is recorded under host 127.0.0.1.
        assertEquals("GET 127.0.0.1 /video/nav", StandIn.requests.last())
    }

    @Test
    fun mistakesAreRefused() {
        // An unknown bearer token is refused with 401.
        assertEquals(401, get("https://anime-service.example/anime/api/tv/home", token = "stale").code)
        val ids = (1..33).joinToString(",")
        // A request with 33 ids and no token gets 401, so authorisation is checked before the id
        // list.
        assertEquals(401, get("https://anime-service.example/anime/api/catalog-ratings?ids=$ids").code)
        val code = JsonParser.parseString(client.newCall(Request.Builder().url("https://aulama.org/anime/api/auth/device/code")
            .post("{}".toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()).asJsonObject
        StandIn.approve(code["user_code"].asString)
        // The token comes from posting the device code form-encoded once the user code has been
        // approved.
        val token = JsonParser.parseString(client.newCall(Request.Builder().url("https://aulama.org/anime/api/auth/device/token")
            .post("device_code=${code["device_code"].asString}".toRequestBody("application/x-www-form-urlencoded".toMediaType())).build())
            .execute().body!!.string()).asJsonObject["access_token"].asString
        // The same 33 ids with a valid token get 400, so the list itself is refused only once the
        // caller is signed in.
        assertEquals(400, get("https://anime-service.example/anime/api/catalog-ratings?ids=$ids", token).code)
        val rating = Request.Builder().url("https://anime-service.example/anime/api/ratings/1001").header("Authorization", "Bearer $token")
            .put("{\"animeId\":\"1001\",\"rating\":7}".toRequestBody("application/json".toMediaType())).build()
        assertEquals(400, client.newCall(rating).execute().code)
        assertEquals(503, get("https://aulama.org/anime/api/cycani/sections/1003101/play-url").code)
        // Entries in failing are matched against the request URL. page=2 then fails with 500 while
        // page 1 of the same list still answers 200.
        StandIn.failing += "page=2"
        assertEquals(500, get("https://pc.cycback.org/video/list?type_id=20&page=2").code)
        assertEquals(200, get("https://pc.cycback.org/video/list?type_id=20&page=1").code)
    }

    @Test
    fun releaseDigestIsThePackagesRealSha256() {
        StandIn.offerUpdate = true
        val release = JsonParser.parseString(get("https://update-host.example/sakura-tv/release.json").body!!.string()).asJsonObject
        val apk = get(release["apkUrl"].asString).body!!.bytes()
        // The digest is formatted as lowercase hex, two digits per byte, for comparison with the
        // release's sha256 text.
        val digest = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        assertEquals(release["sha256"].asString, digest)
        assertTrue(release["versionCode"].asInt > 1048)
    }
}
