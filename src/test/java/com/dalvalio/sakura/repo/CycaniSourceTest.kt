/*
 * Runs the catalogue source through WebPageRepository against StandIn and checks that detail
 * pages, episode ids, category filters, search, home rows and the weekly timeline match the data
 * StandIn serves. Every test uses the one repository built in start(). Its client goes through
 * withStandInHosts, so requests to the real host names reach StandIn. Passing null as the auth
 * repository decides which path play URLs take, as the comment in start() says.
 */
package com.dalvalio.sakura.repo

import android.app.Application
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.http.withStandInHosts
import com.dalvalio.sakura.standin.StandIn
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Catalogue parsing and stream resolution against the stand-in of pc.cycback.org and the Aulama API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CycaniSourceTest {
    /**
     * There is a single source, so every call names "cycani", and the detail test shows that a
     * blank source id also reaches it.
     */
    private lateinit var repository: WebPageRepository

    @Before
    fun start() {
        // start() then reset() runs before every test, so each test begins from StandIn's reset
        // state, whatever earlier tests left.
        StandIn.start()
        StandIn.reset()
        // No auth repository: play URLs take the direct Aulama path, as for a guest without one.
        repository = WebPageRepository(listOf(CycaniSource(OkHttpClient.Builder().withStandInHosts().build(), null)))
    }

    @Test
    fun detailHasItsLinesEpisodesAndRelatedRowAndEpisodesResolveToStreams() = runBlocking {
        val detail = repository.fetchDetailPage("1001", "cycani")
        assertEquals("星海旅人", detail.animeName)
        // Two lines holding three and two episodes prove that each line's episodes are parsed
        // separately and in page order.
        assertEquals(listOf("線路一" to 3, "線路二" to 2), detail.playLists.map { it.name to it.episodeList.size })
        assertEquals(listOf("1002", "1005"), detail.otherAnimeList.map { it.id })
        val second = detail.playLists[0].episodeList[1]
        assertEquals("第2集", second.episode)
        val stream = repository.fetchVideoUrl(second.episodeId, "cycani", "1001")
        // The stream is passed as the failure message, so a Resource.Error shows its content.
        // Section 1001002 is the second episode of 1001, and StandInAppTest resolves the first
        // episode to 1001001.
        assertTrue(stream.toString(), (stream as Resource.Success).data.url.endsWith("/cycani/sections/1001002/manifest.m3u8"))
        // A blank source id falls back to the catalogue, so old rows still open.
        assertEquals("星海旅人", repository.fetchDetailPage("1001", "").animeName)
    }

    @Test
    fun unknownIdsFailWithoutInventingData() = runBlocking {
        // A failed detail fetch throws, hence runCatching, while fetchVideoUrl reports failure as
        // Resource.Error instead.
        assertTrue(runCatching { repository.fetchDetailPage("9999", "cycani") }.isFailure)
        assertTrue(repository.fetchVideoUrl("not-an-episode", "cycani", "1001") is Resource.Error)
        // A well-formed section id for an anime StandIn lacks still fails, so the failure comes
        // from the lookup and not only from parsing.
        assertTrue(repository.fetchVideoUrl(cycaniSectionEpisodeId("9999001"), "cycani", "9999") is Resource.Error)
    }

    @Test
    fun categoryFiltersAndPagesFollowTheSelectedType() = runBlocking {
        val tv = listOf(NamedValue("type_id", "20"))
        val first = repository.queryByCategory(tv, 1, "cycani")
        assertEquals(4, first.animeList.size)
        assertTrue(first.hasNextPage)
        // Page 1 of type 20 holds four items and has a next page, and page 2 has none.
        assertFalse(repository.queryByCategory(tv, 2, "cycani").hasNextPage)
        // Adding a class to the same type narrows the result to one anime, so the filters combine
        // rather than replace each other.
        assertEquals(listOf("1004"), repository.queryByCategory(tv + NamedValue("class", "懸疑"), 1, "cycani").animeList.map { it.id })
        val groups = repository.fetchCategoryGroups(listOf(NamedValue("type_id", "21")), "cycani")
        assertEquals(listOf("type_id", "class", "year"), groups.map { it.key })
        // The class group for type 21 lists an empty-valued entry before its single named class.
        assertEquals(listOf("", "冒險"), (groups[1] as VideoCategoryGroup.NormalCategoryGroup).categories.map { it.value })
    }

    @Test
    fun searchHomeAndTimelineParseTheCatalogue() = runBlocking {
        // This is compared as a set because result order is not part of the rule.
        assertEquals(setOf("1001", "1003", "1006"), repository.search("冒險", 1, "cycani").animeList.map { it.id }.toSet())
        assertEquals(listOf("本季熱門", "經典推薦"), repository.fetchHomePage("cycani").seriesList.map { it.name })
        val week = repository.fetchUpdateTimeline("cycani").timeline
        assertEquals(7, week.size)
        // Index 0 holds 1001, which TimelineJobTest's table airs on weekday 1.
        assertEquals(listOf("1001"), week[0].second.map { it.id })
    }
}
