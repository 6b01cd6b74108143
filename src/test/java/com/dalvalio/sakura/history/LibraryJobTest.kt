package com.dalvalio.sakura.history

import android.app.Activity
import android.view.KeyEvent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.FavoritePayload
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import com.dalvalio.sakura.search.ScreenNodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The library job: two watched anime (newest first) and a favourite, D-pad through them, delete one, then all. */
class LibraryJobTest : AppTest() {
    private val dao get() = GlobalContext.get().get<VideoHistoryDao>()

    private fun recent(): List<VideoHistoryEntity> = offMain { dao.queryRecentHistory(10) }

    private fun openedId(page: Activity): String? {
        press(page, KeyEvent.KEYCODE_ENTER)
        return shadowOf(page).nextStartedActivity?.getStringExtra("id")
    }

    @Test
    fun rowsLoopOpenAndDeleteHistory() {
        // What playback leaves behind: episode 2 of 星海旅人 (1 of 4 s watched), later episode 1 of 櫻花便當店.
        // Room refuses the main thread, which is the test's own.
        offMain {
            dao.saveHistory(VideoHistoryEntity("e2", "cycani", "星海旅人", "1001", "第2集", 1_000L, 1_000L, 4_000L, ""))
            dao.saveHistory(VideoHistoryEntity("e1", "cycani", "櫻花便當店", "1002", "第1集", 2_000L, 3_000L, 4_000L, ""))
        }
        GlobalContext.get().get<GuestLibraryStore>().addFavorite(FavoritePayload("1003", "cycani", "雷鳴學園"))
        val page = launch(LibraryActivity::class.java)
        expect(30_000) { shows("櫻花便當店") && shows("星海旅人") && shows("上次看到：第1集") && focusedTexts().isNotEmpty() }

        // Newest first; right moves on and loops back; down reaches the favourites.
        assertEquals("1002", openedId(page))
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT, settleMs = 800)
        assertEquals("1001", openedId(page))
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT, settleMs = 800)
        assertEquals("1002", openedId(page))
        press(page, KeyEvent.KEYCODE_DPAD_DOWN, settleMs = 1000)
        expect(30_000) { shows("我的收藏") }
        assertEquals("1003", openedId(page))
        press(page, KeyEvent.KEYCODE_DPAD_UP, settleMs = 1000)

        // Deleting asks first; cancelling keeps everything, confirming removes only that anime.
        assertTrue(ScreenNodes.click("刪除"))
        expect(30_000) { shows("確定要刪除「櫻花便當店」的觀看紀錄嗎？") }
        assertTrue(ScreenNodes.click("取消"))
        settle(300)
        assertEquals(2, recent().size)
        assertTrue(ScreenNodes.click("刪除") && waitUntil(30_000) { ScreenNodes.click("確定") })
        expect(30_000) { recent().map { it.animeId } == listOf("1001") && !shows("櫻花便當店") }

        // Delete all empties the history row; the favourites stay.
        assertTrue(ScreenNodes.click("全部刪除") && waitUntil(30_000) { ScreenNodes.click("確定") })
        expect(30_000) { recent().isEmpty() && shows("雷鳴學園") && !shows("星海旅人") }

        // With the favourite gone too, a new visit says the library is empty instead of failing.
        GlobalContext.get().get<GuestLibraryStore>().removeFavorite("1003", "cycani")
        launch(LibraryActivity::class.java)
        expect(30_000) { shows("還沒有播放記錄或收藏") }
    }
}
