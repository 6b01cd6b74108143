package com.dalvalio.sakura.update

import com.dalvalio.sakura.http.PosterFallbackInterceptor
import com.dalvalio.sakura.http.originalPosterRequest
import com.dalvalio.sakura.http.posterProxyUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The update URL policy and digest rule, and the poster fallback. */
class UpdateRulesTest {
    @Test
    fun onlyHttpsOnListedHostsAndWellFormedDigests() {
        val policy = PRODUCTION_TV_UPDATE_URL_POLICY
        assertTrue(policy.allowsDownload("https://github.com/o/r/releases/download/v1/a.apk"))
        assertFalse(policy.allowsDownload("http://github.com/a.apk"))
        assertFalse(policy.allowsDownload("https://api.github.com/a.apk"))
        assertTrue(policy.allowsMetadata("https://api.github.com/repos/o/r/releases/latest"))
        assertFalse(policy.allowsMetadata("https://evil.example/release.json"))
        assertTrue(SHA256_PATTERN.matches("aB".repeat(32)))
        assertFalse(SHA256_PATTERN.matches("a".repeat(63)))
    }

    @Test
    fun posterFallsBackToTheOriginalWhenTheCacheFails() {
        val original = "https://pc.cycback.org/upload/vod/1001.png"
        val proxied = Request.Builder().url(posterProxyUrl(original)).build()
        assertEquals(original, originalPosterRequest(proxied)?.url.toString())
        assertNull(originalPosterRequest(Request.Builder().url(original).build()))
        val seen = mutableListOf<String>()
        // The cache answers 502; the original answers 200.
        val server = Interceptor { chain ->
            val request = chain.request()
            seen += request.url.host + ":" + request.header("X-Aulama-Image-Cache")
            val code = if (request.header("X-Aulama-Image-Cache") == "1") 502 else 200
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body("png".toResponseBody()).build()
        }
        val client = OkHttpClient.Builder().addInterceptor(PosterFallbackInterceptor()).addInterceptor(server).build()
        val response = client.newCall(proxied).execute()
        assertEquals(200, response.code)
        assertEquals(listOf("anime-service.example:1", "pc.cycback.org:null"), seen)
    }
}
