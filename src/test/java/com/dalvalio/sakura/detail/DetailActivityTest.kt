/*
 * Robolectric tests of DetailActivity. Each opens the page the way the app does, then reads its
 * texts, moves focus with key presses, and checks which requests reached StandIn. History is
 * written straight through the Room DAO, and sign-in goes through AulamaAuthRepository before the
 * page opens, so the page loads with that state already present.
 */
package com.dalvalio.sakura.detail

import android.view.KeyEvent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.DeviceCodeRequestResult
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.repo.WebPageRepository
import com.dalvalio.sakura.room.VideoHistoryDao
import com.dalvalio.sakura.room.VideoHistoryEntity
import com.dalvalio.sakura.shownWindows
import com.dalvalio.sakura.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The detail job as a user meets it: open, switch line, continue, open a related card, retry, rate. */
class DetailActivityTest : AppTest() {
    /**
     * startActivity only records the intent here. Launching that recorded intent gives the
     * activity the same extras the app would pass.
     */
    private fun open(id: String, title: String, label: String = ""): DetailActivity {
        val app = RuntimeEnvironment.getApplication()
        DetailActivity.startActivity(app, AnimeData(id, "", title, currentEpisode = label, sourceId = "cycani"), "cycani")
        return launch(DetailActivity::class.java, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun showsDetailContinuesAndOpensRelated() {
        // A history row for episode 3 of line one, saved before the page opens.
        val third = runBlocking { GlobalContext.get().get<WebPageRepository>().fetchDetailPage("1001", "cycani") }
            .playLists[0].episodeList[2]
        offMain {
            GlobalContext.get().get<VideoHistoryDao>().saveHistory(
                VideoHistoryEntity(third.episodeId, "cycani", "星海旅人", "1001", third.episode, 1L, 1_000L, 4_000L, ""),
            )
        }
        val page = open("1001", "星海旅人", "更新至第3集")
        expect { shows("少年與機器貓在星海間尋找失落的燈塔") }
        assertTrue(shows("繼續觀看 第3集") && shows("第2集") && shows("共 3 集"))
        // The related row lists the catalogue's related items, never the anime itself.
        assertTrue(shows("櫻花便當店") && shows("深海之歌"))
        assertEquals(1, texts().count { it == "星海旅人" })

        // From the play button down to the episodes, down to the related row; Enter opens its card.
        assertTrue(waitUntil { focusedTexts().any { "繼續觀看" in it } })
        press(page, KeyEvent.KEYCODE_DPAD_DOWN)
        press(page, KeyEvent.KEYCODE_DPAD_DOWN, settleMs = 800)
        press(page, KeyEvent.KEYCODE_ENTER)
        // follow launches the activity that Enter asked to start.
        val related = follow(page)!!
        assertEquals("1002", related.intent.getStringExtra(DetailActivity.EXTRA_ANIME_ID))
        expect { shows("小鎮便當店裡，每天一個溫暖的故事。") }
    }

    @Test
    fun pickerSwitchesTheLineAndItsEpisodes() {
        open("1001", "星海旅人")
        assertTrue(waitUntil { shows("共 3 集") && shows("第3集") })
        assertTrue(click("線路一"))
        assertTrue(click("線路二"))
        assertTrue(waitUntil { shows("共 2 集") && !shows("第3集") })
    }

    @Test
    fun unknownAnimeShowsTheErrorAndRetryLoadsAgain() {
        open("9999", "不存在的動畫")
        expect { shows("重試") }
        // Detail requests are counted before Retry, so the wait proves a new request went out even
        // though the unknown id fails again.
        val asked = StandIn.requests.count { it.endsWith("/video/detail") }
        assertTrue(click("重試"))
        assertTrue(waitUntil { StandIn.requests.count { it.endsWith("/video/detail") } > asked && shows("重試") })
    }

    @Test
    fun signedInRatingAndFavouriteReachTheServer() {
        val auth = GlobalContext.get().get<AulamaAuthRepository>()
        // Signs in through the repository: request a code, approve it at StandIn, then poll for
        // the token, so the page opens signed in.
        runBlocking {
            val code = auth.requestDeviceCode() as DeviceCodeRequestResult.Success
            StandIn.approve(code.userCode)
            auth.pollToken(code.deviceCode)
        }
        open("1005", "深海之歌")
        assertTrue(waitUntil { shows("人魚少女") && shows("評分") })
        assertTrue(click("收藏"))
        assertTrue(waitUntil { shows("已收藏") })
        // single() also proves exactly one favourite request was sent.
        assertEquals("1005", StandIn.received("favorites").single()["animeId"].asString)
        // Clicking the changed label again removes the favourite.
        assertTrue(click("已收藏"))
        assertTrue(waitUntil { !shows("已收藏") })

        assertTrue(click("評分"))
        assertTrue(waitUntil { shows("儲存評分") })
        // Three steps right and Enter pick the rating the next lines expect, 4.
        repeat(3) { pressInDialog(KeyEvent.KEYCODE_DPAD_RIGHT) }
        pressInDialog(KeyEvent.KEYCODE_ENTER)
        // No wait is needed, because pressInDialog already settles.
        assertTrue(shows("4 星"))
        assertTrue(click("儲存評分"))
        assertTrue(waitUntil { shows("我的評分 4 星") })
        assertEquals(4, StandIn.received("rating").single()["rating"].asInt)
        // After saving, the rating dialog has closed.
        assertFalse(shows("儲存評分"))
    }

    // Dialogs are windows of their own, so keys go to the newest window's root view.
    private fun pressInDialog(keyCode: Int) {
        // shownWindows lists oldest first, so the newest window, the dialog, is last.
        val root = shownWindows().last()
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        settle(300)
    }
}
