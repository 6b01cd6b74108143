/*
 * Checks the playback-history and search-history DAOs on an in-memory SakuraDatabase that is
 * opened before each test and closed after it, so no rows carry over between tests. row() builds
 * one episode's record for an anime, and its position defaults to ten times the play time. The
 * tests show that history is stored per episode and source but read back as one newest row per
 * anime, and that search keywords keep one row each, newest first.
 */
package com.dalvalio.sakura.room

import android.app.Application
import androidx.paging.PagingSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The DAO rules the history and search screens rest on, through the real Room implementations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryDaoTest {
    private lateinit var db: SakuraDatabase

    @Before
    fun open() {
        db = SakuraDatabase.inMemory(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = db.close()

    /**
     * For example, row("A", "1", 100) stores a position of 1000. The position argument is what
     * lastPlayTime later returns.
     */
    private fun row(anime: String, episode: String, time: Long, position: Long = time * 10) =
        VideoHistoryEntity(episode, "cycani", "動畫$anime", anime, "第${episode}集", time, position, 1_440_000, "")

    @Test
    fun recentHistoryKeepsTheNewestEpisodeOfEachAnime() {
        val dao = db.videoHistoryDao()
        listOf(row("A", "1", 100), row("A", "2", 200), row("B", "1", 150)).forEach(dao::saveHistory)
        // A's newest row is episode 2 at time 200, which is newer than B at 150, so A comes first.
        // A limit of 1 keeps only A.
        assertEquals(listOf("A" to "2", "B" to "1"), dao.queryRecentHistory(10).map { it.animeId to it.episodeId })
        assertEquals(listOf("A"), dao.queryRecentHistory(1).map { it.animeId })
        assertEquals("2", dao.queryLastHistoryOfAnimeId("A", "cycani")?.episodeId)
        // The paging source serves the same deduplicated rows.
        val page = runBlocking { dao.queryHistory().load(PagingSource.LoadParams.Refresh(null, 10, false)) }
        // A Refresh with a null key loads the first page of up to 10 rows.
        assertEquals(listOf("A", "B"), (page as PagingSource.LoadResult.Page).data.map { it.animeId })
    }

    @Test
    fun savingAnEpisodeAgainReplacesItsRowAndDeleteRemovesTheAnime() {
        val dao = db.videoHistoryDao()
        dao.saveHistory(row("A", "1", 100))
        // Saving the same episode and source again replaces the row, so A ends with 2 rows, not 3,
        // and keeps position 42 000.
        dao.saveHistory(row("A", "1", 300, position = 42_000))
        dao.saveHistory(row("A", "2", 200))
        assertEquals(2, dao.queryHistoryOfAnime("A", "cycani").size)
        assertEquals(42_000L, dao.queryHistoryByEpisodeId("1", "cycani", "A")?.lastPlayTime)
        // Lookups are scoped by source, so the same ids under "other" find nothing.
        assertNull(dao.queryHistoryByEpisodeId("1", "other", "A"))
        dao.deleteHistoryByAnimeId("A", "cycani")
        // Deleting by anime id removed both of A's rows, which leaves the table empty.
        assertEquals(emptyList<VideoHistoryEntity>(), dao.queryAllHistoryRecords())
    }

    @Test
    fun searchHistoryIsNewestFirstWithOneRowPerKeyword() {
        val dao = db.searchHistoryDao()
        dao.saveHistory(SearchHistoryEntity("海賊", 1))
        dao.saveHistory(SearchHistoryEntity("魔法", 2))
        // Saving "海賊" again at time 3 replaces its row and moves it ahead of "魔法" at time 2.
        dao.saveHistory(SearchHistoryEntity("海賊", 3))
        assertEquals(listOf("海賊", "魔法"), dao.queryAllHistory().map { it.keyword })
        dao.deleteHistory("海賊")
        assertEquals(listOf("魔法"), dao.queryAllHistory().map { it.keyword })
        dao.deleteAll()
        assertEquals(0, dao.queryAllHistory().size)
    }
}
