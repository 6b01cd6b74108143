package com.dalvalio.sakura.player

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.PlaybackHistoryPayload
import com.dalvalio.sakura.auth.PlaybackHistorySyncQueue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The upload queue keeps only an episode's newest position and never drops a newer one on upload. */
class PlaybackHistoryQueueTest : AppTest() {
    private fun payload(episodeId: String, positionMs: Long) =
        PlaybackHistoryPayload("1001", "星海旅人", "cycani", episodeId, "第1集", 0, positionMs, 4000, "", positionMs)

    @Test
    fun newestPositionPerEpisodeAndAccount() = runBlocking {
        val queue = PlaybackHistorySyncQueue(RuntimeEnvironment.getApplication())
        val old = payload("e1", 1000)
        val newer = payload("e1", 2000)
        queue.enqueue("a@x", old)
        queue.enqueue("a@x", newer)
        queue.enqueue("a@x", payload("e2", 500))
        queue.enqueue("b@x", payload("e1", 300))
        assertEquals(listOf(newer, payload("e2", 500)), queue.pendingForAccount("a@x").map { it.payload })
        // An upload of the old position finishing late must not remove the newer one.
        queue.removeIfCurrent("a@x", old)
        assertEquals(2, queue.pendingForAccount("a@x").size)
        queue.removeIfCurrent("a@x", newer)
        assertEquals(listOf(payload("e2", 500)), queue.pendingForAccount("a@x").map { it.payload })
        assertEquals(1, queue.pendingForAccount("b@x").size)
    }
}
