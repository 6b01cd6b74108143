/*
 * Checks device-code sign-in, history sync, the region block and catalogue detail through the
 * repositories that Koin builds for the app, taken from GlobalContext. The sign-in test follows
 * the order the flow needs. It requests a code, polls while the code is pending, approves the user
 * code on StandIn, then polls again to get the account. Home rows, play URLs and history calls are
 * used only after that. The region test checks that a blocked probe can be skipped and that a
 * later cached probe then reports Allowed.
 */
package com.dalvalio.sakura.standin

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.DeviceCodeRequestResult
import com.dalvalio.sakura.auth.DeviceTokenPollResult
import com.dalvalio.sakura.auth.PlaybackHistoryPayload
import com.dalvalio.sakura.auth.RegionAccessProbeResult
import com.dalvalio.sakura.repo.WebPageRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The app's own repositories, built by Koin with the redirect setting, reach their answers through the stand-in. */
class StandInAppTest : AppTest() {
    /**
     * This is a getter, so each use asks Koin again rather than holding one instance.
     */
    private val auth get() = GlobalContext.get().get<AulamaAuthRepository>()

    @Test
    fun signsInThroughDeviceCodeAndSyncsHistory() = runBlocking {
        val code = auth.requestDeviceCode() as DeviceCodeRequestResult.Success
        assertEquals(DeviceTokenPollResult.Pending, auth.pollToken(code.deviceCode))
        assertTrue(StandIn.approve(code.userCode))
        val authorized = auth.pollToken(code.deviceCode) as DeviceTokenPollResult.Authorized
        assertEquals("小櫻", authorized.account.name)
        // Once signed in, the home page has a continue-watching row ahead of the two catalogue
        // rows that CycaniSourceTest reads from fetchHomePage.
        assertEquals(listOf("繼續觀看", "本季熱門", "經典推薦"), auth.fetchTvHome().rows.map { it.title })
        assertTrue(auth.fetchCycaniPlaybackUrl("1001001")!!.url.endsWith("/cycani/sections/1001001/manifest.m3u8"))
        val payload = PlaybackHistoryPayload("1001", "星海旅人", "cycani", "e1", "第1集", 0, 1200, 4000, "", 1L)
        assertTrue(auth.syncPlaybackHistory(payload))
        // StandIn keeps received bodies by kind. Here exactly one history record arrived, and it
        // carries anime 1001.
        assertEquals("1001", StandIn.received("history").single()["animeId"].asString)
        // The position read back is the 1200 sent in the payload, so the sync was stored and not
        // only accepted.
        assertEquals(1200L, auth.fetchTvHistoryItem("1001")!!.positionMs)
    }

    @Test
    fun regionBlockIsReportedAndSkipped() = runBlocking {
        StandIn.regionBlocked = true
        // useCachedBlock = false makes the probe ask StandIn, which was just set to block.
        assertEquals(RegionAccessProbeResult.Blocked, auth.probeRegionAccess(useCachedBlock = false))
        assertTrue(auth.regionBlock.value!!.canSkip)
        assertEquals(RegionAccessProbeResult.Allowed, auth.skipRegionRestriction())
        // After the skip, even a probe that may use the cached block reports Allowed.
        assertEquals(RegionAccessProbeResult.Allowed, auth.probeRegionAccess(useCachedBlock = true))
    }

    @Test
    fun catalogueDetailHasTwoLinesOfSectionEpisodes() = runBlocking {
        val repository = GlobalContext.get().get<WebPageRepository>()
        val detail = repository.fetchDetailPage("1001", "cycani")
        assertEquals(listOf("線路一", "線路二"), detail.playLists.map { it.name })
        assertEquals(listOf("1002", "1005"), detail.otherAnimeList.map { it.id })
        val stream = repository.fetchVideoUrl(detail.playLists[0].episodeList[0].episodeId, "cycani", "1001").getOrNull()!!
        assertTrue(stream.url.endsWith("/anime/api/cycani/sections/1001001/manifest.m3u8"))
        // The second page of the TV type exists because a page holds four items.
        assertTrue(repository.queryByCategory(emptyList(), 1, "cycani").hasNextPage)
    }
}
