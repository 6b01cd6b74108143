/*
 * Exercises three pieces that search relies on without opening a screen: SearchHistorySyncQueue,
 * inputKeywordHandler and the phone server in WebServerContext. The queue test shows one pending
 * change per account and keyword, CLEAR replacing the earlier changes, a newer change surviving
 * removal of the older one that was sent, and persistence across new instances built from the same
 * application. The handler test shows that INPUT writes into the keyword state and SUBMIT searches
 * that state. The server test sends frames over a real websocket, pumping the main looper until
 * the registered handler has seen them.
 */
package com.dalvalio.sakura.search

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.dalvalio.sakura.auth.QueuedSearchHistoryMutation
import com.dalvalio.sakura.auth.SearchHistoryMutationType.ADD
import com.dalvalio.sakura.auth.SearchHistoryMutationType.CLEAR
import com.dalvalio.sakura.auth.SearchHistoryMutationType.DELETE
import com.dalvalio.sakura.auth.SearchHistorySyncQueue
import com.dalvalio.sakura.compose.screen.inputKeywordHandler
import com.dalvalio.sakura.http.WebServerContext
import com.dalvalio.sakura.http.WebsocketOperation
import com.dalvalio.sakura.http.WsMessageHandler
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules search rests on: the history sync queue, the phone messages and the phone server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRulesTest {
    /**
     * m() only shortens the constructor, and its last argument comes back as updatedAtEpochMs.
     */
    private fun m(account: String, type: com.dalvalio.sakura.auth.SearchHistoryMutationType, keyword: String, at: Long) =
        QueuedSearchHistoryMutation(account, type, keyword, at)

    @Test
    fun queueKeepsTheNewestChangePerKeywordAndClearSupersedesEarlierOnes() {
        val app = RuntimeEnvironment.getApplication()
        val queue = SearchHistorySyncQueue(app)
        queue.enqueue(m("a@x", ADD, "星海", 1))
        queue.enqueue(m("a@x", ADD, "櫻花", 2))
        queue.enqueue(m("a@x", DELETE, "星海", 3))
        queue.enqueue(m("b@x", ADD, "雷鳴", 4))
        // The DELETE at time 3 replaced the ADD of "星海" at time 1. Account b@x's entry is not
        // listed, and the two entries appear in update-time order, 2 before 3.
        assertEquals(listOf("櫻花" to ADD, "星海" to DELETE), queue.pendingForAccount("a@x").map { it.keyword to it.type })

        // A change made while the older one was being sent survives that send's removal.
        val sent = queue.pendingForAccount("a@x").first()
        // sent is the ADD of "櫻花" at time 2. This DELETE at time 5 replaces it before
        // removeIfCurrent runs.
        queue.enqueue(m("a@x", DELETE, "櫻花", 5))
        // The entry no longer matches sent, so it stays, and times 5 and 3 remain. Both sides are
        // sorted so that order does not affect the check.
        queue.removeIfCurrent(sent)
        assertEquals(listOf(5L, 3L).sorted(), queue.pendingForAccount("a@x").map { it.updatedAtEpochMs }.sorted())

        queue.enqueue(m("a@x", CLEAR, "", 6))
        // Kept on disk, and per account: the other account's entry is untouched.
        val reloaded = SearchHistorySyncQueue(app)
        // A second queue built from the same application reads back what the first one stored, and
        // for a@x only the CLEAR at time 6 is left.
        assertEquals(listOf(CLEAR), reloaded.pendingForAccount("a@x").map { it.type })
        assertEquals(listOf("雷鳴"), reloaded.pendingForAccount("b@x").map { it.keyword })
    }

    @Test
    fun submitSearchesWhatInputTypedAndIgnoresItsOwnContent() {
        val keyword = mutableStateOf("")
        val searched = mutableListOf<String>()
        inputKeywordHandler(WebsocketOperation.INPUT, "星", searched::add, keyword)
        inputKeywordHandler(WebsocketOperation.INPUT, "星海", searched::add, keyword)
        inputKeywordHandler(WebsocketOperation.SUBMIT, "別的字", searched::add, keyword)
        // Each INPUT replaces the field, so "星" followed by "星海" leaves "星海".
        assertEquals("星海", keyword.value)
        // SUBMIT searches the field's value once and never its own "別的字".
        assertEquals(listOf("星海"), searched)
    }

    @Test
    fun serverPassesValidFramesServesThePageAndRefusesABadPlayRequest() {
        WebServerContext.start()
        val base = WebServerContext.serverUrl.value
        // The port is the text after the last colon of serverUrl, with any trailing slash trimmed
        // first.
        val port = base.trimEnd('/').substringAfterLast(':')
        val received = mutableListOf<Pair<WebsocketOperation, String>>()
        val handler = WsMessageHandler { operation, content -> received += operation to content }
        WebServerContext.registerMessageHandler(handler)
        val client = OkHttpClient()
        try {
            val page = client.newCall(Request.Builder().url("http://127.0.0.1:$port/").build()).execute().use { it.body!!.string() }
            // The served page refers to the /ws path that the phone connects to.
            assertTrue(page.contains("/ws"))
            val socket = openWebSocket(client, "ws://127.0.0.1:$port/ws")
            // Garbage and unknown operations are dropped, not typed into the field.
            socket.send("not json")
            socket.send("""{"operation":"DELETE","content":"x"}""")
            socket.send("""{"operation":"INPUT","content":"月光"}""")
            // A SUBMIT frame without content reaches the handler with empty content, as the
            // expected list shows.
            socket.send("""{"operation":"SUBMIT"}""")
            val end = System.currentTimeMillis() + 5000
            // Frames arrive on other threads and pass through the main looper, so the loop idles
            // that looper every 20 ms for up to 5 s until two frames arrive.
            while (received.size < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Only the two valid frames reach the handler, in the order they were sent.
            assertEquals(listOf(WebsocketOperation.INPUT to "月光", WebsocketOperation.SUBMIT to ""), received)
            socket.close(1000, null)

            val play = Request.Builder().url("http://127.0.0.1:$port/play").post("{}".toRequestBody("application/json".toMediaType())).build()
            // A POST to /play with an empty JSON object is answered with 400.
            assertEquals(400, client.newCall(play).execute().use { it.code })
        } finally {
            // The handler is unregistered in finally so that it does not stay registered after a
            // failed assertion.
            WebServerContext.unregisterMessageHandler(handler)
        }
    }
}
