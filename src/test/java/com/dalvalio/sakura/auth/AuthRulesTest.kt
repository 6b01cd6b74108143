/*
 * Plain JUnit checks, with no Android runtime, of DeviceAuthParser and the region-access
 * functions. Each test feeds status codes and JSON bodies, or probe results, and asserts the typed
 * result.
 */
package com.dalvalio.sakura.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The device-flow parser and the region rules the sign-in job rests on. */
class AuthRulesTest {
    @Test
    fun deviceCodeIsReadAndAnIncompleteAnswerFails() {
        val body = """{"device_code":"d1","user_code":"AB12","verification_uri":"https://x/tv","expires_in":60,"interval":2}"""
        val result = DeviceAuthParser.parseDeviceCode(200, body, null, 1_000L) as DeviceCodeRequestResult.Success
        assertEquals("AB12", result.userCode)
        // With only verification_uri in the answer, that value fills verificationUriComplete.
        assertEquals("https://x/tv", result.verificationUriComplete)
        // expires_in 60 with a clock of 1_000 ms gives 1_000 + 60_000 = 61_000.
        assertEquals(61_000L, result.expiresAtEpochMs)
        assertEquals(2L, result.intervalSeconds)
        // An answer lacking device_code and the other fields is Failed even with status 200.
        assertTrue(DeviceAuthParser.parseDeviceCode(200, """{"user_code":"AB12"}""", null, 0) is DeviceCodeRequestResult.Failed)
        // On status 500 the third argument becomes the Failed message.
        assertEquals(DeviceCodeRequestResult.Failed("壞了"), DeviceAuthParser.parseDeviceCode(500, "oops", "壞了", 0))
    }

    @Test
    fun tokenPollOutcomes() {
        fun poll(code: Int, body: String) = DeviceAuthParser.parseTokenPoll(code, body, null, 0)
        assertEquals(DeviceTokenPollResult.Pending, poll(400, """{"error":"authorization_pending"}"""))
        assertEquals(DeviceTokenPollResult.Expired, poll(400, """{"error":"expired_token"}"""))
        // slow_down carries the new interval, 9 seconds.
        assertEquals(DeviceTokenPollResult.RateLimited(9), poll(400, """{"error":"slow_down","interval":9}"""))
        assertTrue(poll(400, """{"error":"access_denied"}""") is DeviceTokenPollResult.Failed)
        val ok = poll(200, """{"access_token":"t","expires_in":5,"account":{"name":"小櫻","email":"a@b"}}""") as DeviceTokenPollResult.Authorized
        // A body without token_type yields Bearer.
        assertEquals("Bearer", ok.tokenType)
        // The account has no role, so it becomes member.
        assertEquals(AulamaAccount("小櫻", "member", "a@b"), ok.account)
        assertEquals("小櫻", DeviceAuthParser.parseAccountPayload("""{"account":{"name":"小櫻","role":"vip"}}""").name)
    }

    @Test
    fun regionProbeRules() {
        assertEquals(RegionAccessProbeResult.Allowed, classifyRegionAccessProbe(200, null, ""))
        // A 403 with a non-null second argument counts as Blocked.
        assertEquals(RegionAccessProbeResult.Blocked, classifyRegionAccessProbe(403, "1", ""))
        // An unmarked 403 is not a region block.
        assertEquals(RegionAccessProbeResult.Unavailable, classifyRegionAccessProbe(403, null, "{}"))
        val block = RegionBlock("x", true, "ZZ")
        // An Allowed probe clears the block, while Unavailable keeps it.
        assertNull(regionBlockAfterProbe(block, RegionAccessProbeResult.Allowed))
        assertEquals(block, regionBlockAfterProbe(block, RegionAccessProbeResult.Unavailable))
        assertEquals(15_000L, regionAccessPollDelayMs(0, blocked = true))
        // Unblocked, the delay doubles from 60 s: attempts 1, 2 and 3 give 60, 120 and 240 s.
        assertEquals(listOf(60_000L, 120_000L, 240_000L), (1..3).map { regionAccessPollDelayMs(it, blocked = false) })
        // Attempt 50 gives 900_000 ms, not a doubled value.
        assertEquals(900_000L, regionAccessPollDelayMs(50, blocked = false))
    }
}
