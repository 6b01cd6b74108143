package com.dalvalio.sakura.timeline

import android.content.Intent
import android.view.KeyEvent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.detail.DetailActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The timeline job: today's tab first, tabs to another day (passing the empty Thursday), Enter opens. */
class TimelineJobTest : AppTest() {
    // What the stand-in airs per weekday (1 = Monday); nothing airs on Thursday.
    private val airing = mapOf(1 to "星海旅人", 2 to "櫻花便當店", 3 to "雷鳴學園", 5 to "月光偵探社", 6 to "深海之歌", 7 to "機甲黎明")

    @Test
    fun showsTodayThenAnotherDayAndOpensItsAnime() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateTimelineActivity::class.java).putExtra("source", "cycani")
        val page = launch(UpdateTimelineActivity::class.java, intent)
        val today = LocalDate.now().dayOfWeek.value
        // The title shows twice once the row is laid out: in the summary and on its poster; the row takes focus.
        expect(30_000) { (airing[today]?.let { t -> texts().count { it == t } >= 2 } ?: shows("沒有資料")) && focusedTexts().isNotEmpty() }

        // Up to today's tab, then sideways to Thursday: an empty day says so.
        press(page, KeyEvent.KEYCODE_DPAD_UP)
        repeat(Math.abs(4 - today)) { press(page, if (today < 4) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT) }
        expect(30_000) { shows("沒有資料") }
        // Friday's row replaces it; down into the row, Enter opens the highlighted anime.
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT, settleMs = 800)
        expect(30_000) { shows("月光偵探社") && !shows("沒有資料") }
        press(page, KeyEvent.KEYCODE_DPAD_DOWN)
        press(page, KeyEvent.KEYCODE_ENTER)
        val started = shadowOf(page).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started?.component?.className)
        assertEquals("1004", started.getStringExtra("id"))
    }
}
