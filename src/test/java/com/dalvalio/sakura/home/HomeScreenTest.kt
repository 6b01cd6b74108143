package com.dalvalio.sakura.home

import android.view.KeyEvent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.FavoritePayload
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.compose.common.TvSettingsStore
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import com.dalvalio.sakura.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Home as a guest would use it, from MainActivity against the stand-in. */
class HomeScreenTest : AppTest() {
    private val koin get() = GlobalContext.get()

    @Test
    fun rowsHeroPreviewAndDetail() {
        val dao = koin.get<VideoHistoryDao>()
        // Room refuses queries on the main thread, which is the test's thread here.
        offMain {
            dao.saveHistory(VideoHistoryEntity("ep-1002-2", "cycani", "櫻花便當店", "1002", "第2集", System.currentTimeMillis(), 1500, 4000, ""))
        }
        koin.get<GuestLibraryStore>().apply {
            setGuestChosen(true)
            addFavorite(FavoritePayload(animeId = "1001", sourceId = "cycani", title = "星海旅人"))
            addFavorite(FavoritePayload(animeId = "1004", sourceId = "cycani", title = "月光偵探社"))
        }
        val home = launch(MainActivity::class.java)
        // Row 0 is "continue watching" from Room; the guest's favourites are the next row.
        expect { shows("繼續觀看") && shows("櫻花便當店") }
        assertTrue(shows("我的收藏"))

        // The first-launch tips take focus on every fresh start: close them.
        if (shows("知道了")) click("知道了")
        // The hero shows the first card's anime: its title is on the card and in the hero.
        expect { texts().count { "櫻花便當店" in it } >= 2 && focusedTexts().isNotEmpty() }
        // Down on the rows switches to the next row, the guest's favourites; Right moves to its second card.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, 1000)
        expect { "我的收藏" in texts() && shows("月光偵探社") }
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, 1000)
        // The hero follows the focused card; once the focus rests, the preview resolves its first episode
        // and the muted player loads that stream.
        expect { texts().count { "星海旅人" in it } >= 2 }
        expect { StandIn.requests.any { "sections/1001001/play-url" in it } && StandIn.requests.any { "sections/1001001/manifest" in it } }

        press(home, KeyEvent.KEYCODE_ENTER)
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component?.className)
        assertEquals("1001", detail.getStringExtra("id"))
    }

    @Test
    fun accountDialogFlipsLanguageAndPreview() {
        koin.get<GuestLibraryStore>().setGuestChosen(true)
        launch(MainActivity::class.java)
        expect { shows("訪客") }

        assertTrue(click("訪客"))
        assertTrue(waitUntil { shows("繁體中文") })
        assertTrue(click("繁體中文"))
        // Every localized text converts, the dialog's and the screen's alike.
        expect { shows("简体中文") && shows("访客") }

        assertTrue(click("首页预览自动播放"))
        assertFalse(koin.get<TvSettingsStore>().heroPreviewEnabled.value)
    }
}
