package com.dalvalio.sakura.home

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.data.HomePageData
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.repo.AnimeSource
import com.dalvalio.sakura.repo.CycaniSource
import com.dalvalio.sakura.repo.WebPageRepository
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** A failing home request shows its error; Refresh (loadData(forceRefresh = true)) recovers. */
class HomeLoadErrorTest : AppTest() {
    /** The real catalogue, except that its home page fails while [failing] is set. */
    private class FlakySource(private val real: AnimeSource) : AnimeSource by real {
        @Volatile var failing = true

        override suspend fun fetchHomePage(): HomePageData =
            if (failing) throw IOException("首頁暫時無法連線") else real.fetchHomePage()
    }

    @Test
    fun errorThenRefreshRecovers() {
        val koin = GlobalContext.get()
        val source = FlakySource(koin.get<CycaniSource>())
        // A guest without favourites or history: the catalogue's home is all there is to show.
        val vm = HomeViewModel(WebPageRepository(listOf(source)), koin.get(), koin.get(), koin.get())

        assertTrue(waitUntil { vm.homePageData.value is Resource.Error })
        assertEquals("首頁暫時無法連線", (vm.homePageData.value as Resource.Error).message)

        source.failing = false
        vm.loadData(forceRefresh = true)
        assertTrue(waitUntil { vm.homePageData.value is Resource.Success })
        assertTrue(vm.homePageData.value.getOrNull()!!.seriesList.isNotEmpty())
    }
}
