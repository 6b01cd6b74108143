package com.dalvalio.sakura.category

import android.content.Intent
import android.view.KeyEvent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The category job as a user does it: retry a failed load, browse two pages, filter (one empty mix), clear, open a poster. */
class CategoryJobTest : AppTest() {
    @Test
    fun filtersTheGridClearsAndOpensTheFocusedPoster() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AnimeCategoryActivity::class.java).putExtra("s", "cycani")
        // A failing catalogue shows the error; once it answers again, Retry loads the grid.
        StandIn.failing += "/video/list"
        val page = launch(AnimeCategoryActivity::class.java, intent)
        expect(30_000) { shows("分類載入失敗") }
        StandIn.failing.clear()
        assertTrue(click("重新載入"))
        // The first type (TV番劇) has five anime and the stand-in pages by four: the fifth is page 2.
        expect(30_000) { shows("星海旅人") && shows("深海之歌") }
        assertFalse(shows("機甲黎明"))

        // A mix nothing matches (懸疑 of 2026) is harmless: the grid says there is no data.
        assertTrue(click("篩選"))
        expect(30_000) { shows("懸疑") }
        assertTrue(click("懸疑") && click("2026") && click("套用"))
        expect(30_000) { shows("沒有資料") && !shows("星海旅人") }

        // Type 劇場版 brings its own years; with 2025 applied only 機甲黎明 is left.
        assertTrue(click("篩選") && click("劇場版"))
        expect(30_000) { !shows("懸疑") }
        assertTrue(click("2025") && click("套用"))
        expect(30_000) { shows("機甲黎明") && !shows("星海旅人") && !shows("沒有資料") }

        // Choosing the TV type again resets genre and year to all: every TV anime is back.
        assertTrue(click("篩選") && click("TV番劇") && click("套用"))
        expect(30_000) { shows("星海旅人") && shows("深海之歌") && !shows("機甲黎明") }

        // From the filter button, down to the first poster; Enter opens its detail.
        settle(1000)
        press(page, KeyEvent.KEYCODE_DPAD_DOWN)
        press(page, KeyEvent.KEYCODE_DPAD_DOWN)
        press(page, KeyEvent.KEYCODE_ENTER, settleMs = 600)
        val started = shadowOf(page).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started?.component?.className)
        assertEquals("1001", started.getStringExtra("id"))
    }
}
