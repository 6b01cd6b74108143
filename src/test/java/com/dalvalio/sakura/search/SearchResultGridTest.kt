package com.dalvalio.sakura.search

import android.content.Intent
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.auth.GuestLibraryStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

/**
 * The results grid as a guest uses it: the bookmark adds a favourite at once, removing asks first
 * (unless "not again for 5 minutes" was ticked). One app test per class: the JVM is shared.
 */
class SearchResultGridTest : AppTest() {
    private val guest get() = GlobalContext.get().get<GuestLibraryStore>()

    private fun open(keyword: String) = launch(
        SearchResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("kw", keyword).putExtra("source", "cycani"),
    )

    @Test
    fun bookmarkAddsAndConfirmedRemovalRemovesTheFavourite() {
        open("星海")
        expect(30_000) { ScreenNodes.shows("星海旅人") }
        expect(30_000) { ScreenNodes.click("收藏 星海旅人") }
        expect(30_000) { guest.isFavorite("1001", "cycani") }

        // Removing asks; keeping it changes nothing.
        expect(30_000) { ScreenNodes.click("取消收藏 星海旅人") }
        expect(30_000) { ScreenNodes.shows("要從收藏中移除「星海旅人」嗎？") }
        assertTrue(ScreenNodes.click("保留"))
        settle(300)
        assertTrue(guest.isFavorite("1001", "cycani"))

        // Confirming with the box ticked removes it, and the next removal goes without asking.
        assertTrue(ScreenNodes.click("取消收藏 星海旅人"))
        settle(300)
        assertTrue(ScreenNodes.click("未來 5 分鐘不再顯示"))
        assertTrue(ScreenNodes.click("確認移除"))
        expect(30_000) { !guest.isFavorite("1001", "cycani") }
        expect(30_000) { ScreenNodes.click("收藏 星海旅人") }
        expect(30_000) { guest.isFavorite("1001", "cycani") }
        expect(30_000) { ScreenNodes.click("取消收藏 星海旅人") }
        expect(30_000) { !guest.isFavorite("1001", "cycani") }
        assertFalse(ScreenNodes.shows("要從收藏中移除"))
    }
}
