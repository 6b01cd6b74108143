package com.dalvalio.sakura.player

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.repo.CycaniSource
import com.dalvalio.sakura.repo.WebPageRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

/** A line that keeps failing falls back to another; the page's keys: hold for 2x, up for the episode picker. */
class PlaybackLineFallbackTest : AppTest() {
    private val source = CycaniSource.SOURCE_ID

    @Test
    fun aLineThatKeepsFailingFallsBackToTheOtherLine() {
        // 線路二 of 1003 answers 503 on every try, so after the retries the player moves to 線路一.
        val detail = runBlocking { GlobalContext.get().get<WebPageRepository>().fetchDetailPage("1003", source) }
        val down = detail.playLists.indexOfFirst { it.name == "線路二" }
        val arg = NavigateToPlayerArg(
            detail.animeName, "1003", detail.imageUrl, 0, detail.playLists[down].episodeList, source, detail.playLists, down,
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), PlaybackActivity::class.java).putExtra(PlaybackActivity.EXTRA_ARG, arg)
        val controller = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup()
        val player = controller.get()
        assertTrue(waitUntil(20_000) { player.viewModel.videoSource.value is Resource.Success })
        assertEquals(detail.playLists.indexOfFirst { it.name == "線路一" }, player.viewModel.playlistIndex)
        assertTrue(streamUrl(player).endsWith("manifest.m3u8"))

        // A held centre key plays at 2x with its badge until it is released.
        player.playerView.hideController()
        player.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0))
        player.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1))
        assertEquals(2f, player.player.playbackParameters.speed)
        assertEquals(View.VISIBLE, player.binding.playerSpeedBoost.visibility)
        player.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0))
        assertEquals(1f, player.player.playbackParameters.speed)

        // Up opens the episode picker; picking episode 2 plays it on the working line.
        player.playerView.hideController()
        press(player, KeyEvent.KEYCODE_DPAD_UP)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(2, picker.listView.adapter.count)
        picker.listView.performItemClick(null, 1, 1)
        assertTrue(waitUntil { player.viewModel.playIndex.value == 1 && player.binding.playerHeaderEpisode.text.isNotEmpty() })
        controller.pause().stop().destroy()
    }
}

/** The address of the stream the player was last given; empty before it has one. */
internal fun streamUrl(activity: PlaybackActivity): String =
    activity.player.currentMediaItem?.localConfiguration?.uri?.toString().orEmpty()
