package com.dalvalio.sakura.search

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.http.WebServerContext
import com.dalvalio.sakura.room.SearchHistoryDao
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The search job as a user does it: a keyword typed on the phone (QR page, websocket INPUT then
 * SUBMIT), a second one spoken, both in the history, one deleted by a long press, then all.
 */
class SearchJobTest : AppTest() {
    private val history get() = GlobalContext.get().get<SearchHistoryDao>()

    // Room refuses the main thread, which is the test's thread under Robolectric.
    private fun keywords(): List<String> = offMain { history.queryAllHistory().map { it.keyword } }

    @Test
    fun phoneAndVoiceSearchesFillTheHistoryWhichCanBeEmptied() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("source", "cycani")
        val search = launch(SearchActivity::class.java, intent)

        // Phone: the QR address leads to the page's websocket on this machine.
        val port = WebServerContext.serverUrl.value.trimEnd('/').substringAfterLast(':')
        val phone = openWebSocket(OkHttpClient(), "ws://127.0.0.1:$port/ws")
        // Submitting an empty field is a harmless slip: nothing is searched or recorded.
        phone.send("""{"operation":"SUBMIT","content":""}""")
        settle(500)
        assertNull(shadowOf(search).peekNextStartedActivity())
        phone.send("""{"operation":"INPUT","content":"星海"}""")
        phone.send("""{"operation":"SUBMIT","content":"ignored"}""")
        expect(30_000) { shadowOf(search).peekNextStartedActivity() != null }
        val first = follow(search)!!
        assertEquals("星海", first.intent.getStringExtra("kw"))
        expect(30_000) { ScreenNodes.shows("星海旅人") }
        phone.close(1000, null)

        // Voice: the mic opens the system recogniser, whose answer is searched at once.
        assertTrue(ScreenNodes.click("說出搜尋關鍵字"))
        // Taken off the started list so that the results page is the next one followed.
        val listen = shadowOf(search).nextStartedActivity
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.action)
        shadowOf(search).receiveResult(listen, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("櫻花")))
        settle(500)
        assertEquals("櫻花", follow(search)!!.intent.getStringExtra("kw"))
        expect(30_000) { ScreenNodes.shows("櫻花便當店") }

        // Both keywords are kept, newest first, and shown in the history grid.
        expect(30_000) { keywords() == listOf("櫻花", "星海") }
        expect(30_000) { "星海" in ScreenNodes.exactTexts() }

        // Holding Enter on a keyword asks first; deleting it leaves the other one.
        assertTrue(ScreenNodes.longClick("星海"))
        settle(300)
        expect(0) { ScreenNodes.shows("確定刪除搜尋紀錄「星海」嗎？") }
        assertTrue(ScreenNodes.click("刪除"))
        expect(30_000) { keywords() == listOf("櫻花") }
        expect(30_000) { "星海" !in ScreenNodes.exactTexts() }

        assertTrue(ScreenNodes.click("全部刪除"))
        expect(30_000) { keywords().isEmpty() && ScreenNodes.shows("沒有資料") }
    }
}

/** Opens a websocket to the phone server at [url] and waits (up to 5 s) until it is open. */
internal fun openWebSocket(client: OkHttpClient, url: String): WebSocket {
    val opened = CountDownLatch(1)
    val socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = opened.countDown()
    })
    assertTrue("websocket did not open", opened.await(5, TimeUnit.SECONDS))
    return socket
}
