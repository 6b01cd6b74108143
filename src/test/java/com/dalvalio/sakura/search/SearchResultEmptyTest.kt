package com.dalvalio.sakura.search

import android.content.Intent
import com.dalvalio.sakura.AppTest
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** A keyword the catalogue does not know shows the empty tip, not an error or a stale grid. */
class SearchResultEmptyTest : AppTest() {
    @Test
    fun aKeywordWithoutMatchShowsTheEmptyTip() {
        launch(
            SearchResultActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("kw", "不存在的動畫").putExtra("source", "cycani"),
        )
        expect(30_000) { ScreenNodes.shows("沒有資料") }
        assertFalse(ScreenNodes.shows("星海旅人"))
    }
}
