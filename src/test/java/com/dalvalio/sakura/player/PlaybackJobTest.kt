/*
 * Runs one playback journey under Robolectric: sign in through the device-code flow, open anime
 * 1001's detail page and start episode 2. It then fakes that episode's end so episode 3 follows,
 * stops the page, and waits for the saved row and its upload. Each activity is launched from the
 * intent the previous one recorded, so the real navigation extras are used.
 */
package com.dalvalio.sakura.player

import androidx.media3.common.Player
import androidx.work.WorkManager
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.DeviceCodeRequestResult
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.repo.CycaniSource
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Playback as a user meets it: from the detail page's episode, through the player, to the saved and uploaded history. */
class PlaybackJobTest : AppTest() {
    private val source = CycaniSource.SOURCE_ID

    /**
     * Room refuses the main thread, so the lookup runs off it; null means there is no row for that
     * episode of 1001.
     */
    private fun historyOf(episodeId: String) = offMain {
        GlobalContext.get().get<VideoHistoryDao>().queryHistoryByEpisodeId(episodeId, source, "1001")
    }

    @Test
    fun episodeTwoFromDetailPlaysThenThreeAndIsSavedAndUploaded() {
        val app = RuntimeEnvironment.getApplication()
        val auth = GlobalContext.get().get<AulamaAuthRepository>()
        // With every device code approved, a single poll returns a session.
        StandIn.approveAll = true
        runBlocking { auth.pollToken((auth.requestDeviceCode() as DeviceCodeRequestResult.Success).deviceCode) }
        assertNotNull(auth.session.value)

        DetailActivity.startActivity(app, AnimeData("1001", "", "星海旅人", sourceId = source), source)
        val detail = launch(DetailActivity::class.java, shadowOf(app).nextStartedActivity)
        assertTrue(waitUntil(20_000) { shows("第2集") })
        assertTrue(click("第2集"))
        // The activity is built rather than launched, so the controller can drive pause, stop and
        // destroy later.
        val controller = Robolectric.buildActivity(PlaybackActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
        val player = controller.get()
        val model = player.viewModel
        assertTrue(waitUntil { model.videoSource.value is Resource.Success && streamUrl(player).isNotEmpty() })
        // Index 1 is the clicked second episode of the three on its line.
        assertEquals(1, model.playIndex.value)
        assertEquals(3, model.playList.size)
        assertEquals("星海旅人", player.binding.playerHeaderTitle.text.toString())
        assertEquals("第2集", player.binding.playerHeaderEpisode.text.toString())
        assertTrue(streamUrl(player).endsWith("manifest.m3u8"))

        // The player reports the end: episode 2 is saved as watched and episode 3 follows.
        val secondUrl = streamUrl(player)
        // The listener is called directly with the ended state instead of playing the stream to
        // its end.
        PlaybackEvents(player).onPlaybackStateChanged(Player.STATE_ENDED)
        // Waiting on both the index and a changed address shows that episode 3's stream, not
        // episode 2's, is loaded.
        assertTrue(waitUntil { model.playIndex.value == 2 && streamUrl(player).let { it.isNotEmpty() && it != secondUrl } })
        assertEquals("第3集", player.binding.playerHeaderEpisode.text.toString())
        assertNotNull(historyOf(model.playList[1].episodeId))

        // Leaving the page leaves episode 3's row, and the worker uploads it for the account.
        controller.pause().stop()
        val third = model.playList[2]
        assertTrue(waitUntil { historyOf(third.episodeId)?.lastEpisodeName == "第3集" })
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("playback-history-sync").get().isNotEmpty())
        // The upload is confirmed by a received history body carrying episode 3's id.
        assertTrue(waitUntil(20_000) { StandIn.received("history").any { it.get("episodeId")?.asString == third.episodeId } })
        controller.destroy()
    }
}
