/*
 * POSTs JSON play requests to the app's /play endpoint from a background thread, as a phone would,
 * and checks what the TV opens. The first request starts PlaybackActivity with the asked episode;
 * a second, sent while that player shows, finishes it and starts a new one with the new episode
 * index.
 */
package com.dalvalio.sakura.update

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.http.WebServerContext
import com.dalvalio.sakura.player.NavigateToPlayerArg
import com.dalvalio.sakura.player.PlaybackActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A phone's play request opens the player on the TV, and a second one replaces that player. */
class RemotePlaybackJobTest : AppTest() {
    private fun episodes(n: Int) = (1..n).joinToString(",") { """{"episode":"第${it}集","episodeId":"ep$it"}""" }

    /**
     * Both requests name the same anime, episodes and playlist; only episodeIndex differs.
     */
    private fun body(index: Int) =
        """{"animeName":"星海旅人","animeId":"1001","coverUrl":"","episodeIndex":$index,"episodeList":[${episodes(3)}],""" +
            """"sourceId":"cycani","playLists":[{"name":"線路一","episodeList":[${episodes(3)}],"defaultPlayList":true}],"playlistIndex":0,"startPositionMs":-1}"""

    /** The phone's POST runs off the main thread, which must keep turning to carry the request out. */
    private fun postPlay(json: String): Int {
        val port = WebServerContext.serverUrl.value.substringAfterLast(':').trim('/').toInt()
        // Stays -1 if the phone thread fails before a response or is still running when the wait
        // ends.
        var code = -1
        val phone = thread {
            val connection = URL("http://127.0.0.1:$port/play").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
            code = connection.responseCode
        }
        waitUntil(8_000) { !phone.isAlive }
        return code
    }

    @Test
    fun playRequestOpensThePlayerAndASecondReplacesIt() {
        val home = launch(MainActivity::class.java, settleMs = 2000)
        assertEquals(200, postPlay(body(0)))
        val first = follow(home) as PlaybackActivity
        assertEquals(0, (first.intent.getSerializableExtra(PlaybackActivity.EXTRA_ARG) as NavigateToPlayerArg).episodeIndex)
        // Sent without a charset, the titles still arrive as UTF-8.
        assertEquals("星海旅人", first.binding.playerHeaderTitle.text.toString())
        expect { first.binding.playerHeaderEpisode.text.toString() == "第1集" }
        assertEquals(200, postPlay(body(1)))
        assertTrue(first.isFinishing)
        // The replacement is started from the closing first player, so it is read from that
        // player's shadow.
        val next = shadowOf(first).nextStartedActivity
        assertEquals(1, (next.getSerializableExtra(PlaybackActivity.EXTRA_ARG) as NavigateToPlayerArg).episodeIndex)
    }
}
