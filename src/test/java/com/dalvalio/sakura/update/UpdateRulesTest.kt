/*
 * Checks plain rules: which update URLs PRODUCTION_TV_UPDATE_URL_POLICY accepts for download and
 * for metadata, what SHA256_PATTERN accepts, and how originalPosterRequest maps a poster-cache
 * request back to its source.
 */
package com.dalvalio.sakura.update

import com.dalvalio.sakura.http.originalPosterRequest
import com.dalvalio.sakura.http.posterProxyUrl
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The update URL policy and digest rule, and which poster requests have an original to fall back to. */
class UpdateRulesTest {
    @Test
    fun onlyHttpsOnListedHostsAndWellFormedDigests() {
        val policy = PRODUCTION_TV_UPDATE_URL_POLICY
        assertTrue(policy.allowsDownload("https://github.com/o/r/releases/download/v1/a.apk"))
        assertFalse(policy.allowsDownload("http://github.com/a.apk"))
        // api.github.com is refused for a download but accepted for metadata below, so the two
        // host lists differ.
        assertFalse(policy.allowsDownload("https://api.github.com/a.apk"))
        assertTrue(policy.allowsMetadata("https://api.github.com/repos/o/r/releases/latest"))
        assertFalse(policy.allowsMetadata("https://evil.example/release.json"))
        // 64 mixed-case hex characters pass; 63 fail.
        assertTrue(SHA256_PATTERN.matches("aB".repeat(32)))
        assertFalse(SHA256_PATTERN.matches("a".repeat(63)))
    }

    @Test
    fun onlyPosterCacheRequestsHaveAnOriginalToFallBackTo() {
        val original = "https://pc.cycback.org/upload/vod/1001.png"
        val proxied = Request.Builder().url(posterProxyUrl(original)).header("X-Aulama-Image-Cache", "1").build()
        assertEquals(original, originalPosterRequest(proxied)?.url.toString())
        // The rebuilt request drops the cache header, and a request for the original itself has
        // nothing to fall back to.
        assertNull(originalPosterRequest(proxied)?.header("X-Aulama-Image-Cache"))
        assertNull(originalPosterRequest(Request.Builder().url(original).build()))
    }
}
