/*
 * Checks the detail page's helpers and disk cache: related merging, episode counts from card
 * labels, the continue target, cache freshness, expiry and ratings, and cloud enrichment. The
 * builders make every page anime 1001, with lines whose episode ids are the given strings. The
 * cache tests inject the clock and free space, and reopen the temp directory to see what reached
 * disk.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.auth.TvAnimeDetailPayload
import com.dalvalio.sakura.auth.TvCycaniEpisode
import com.dalvalio.sakura.auth.TvCycaniPlayList
import com.dalvalio.sakura.compose.screen.resolveContinueTarget
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode
import com.dalvalio.sakura.room.VideoHistoryEntity
import java.nio.file.Files
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the detail page rests on: the cache, the related merge, enrichment and "continue". */
class DetailRulesTest {
    private fun anime(id: String, source: String = "cycani") = AnimeData(id, "", "t$id", sourceId = source)
    private fun line(name: String, vararg ids: String) = AnimePlayList(name, ids.map { AnimePlayListEpisode("第${it}集", it) })
    private fun detail(vararg lines: AnimePlayList, related: List<AnimeData> = emptyList()) =
        AnimeDetailPageData("1001", "星海旅人", playLists = lines.toList(), otherAnimeList = related)
    private fun history(episodeId: String) = VideoHistoryEntity(episodeId, "cycani", "星海旅人", "1001", "", 1, 1, 2, "")

    @Test
    fun relatedMergeKeepsFreshOrderFillsSourceAndDropsDuplicates() {
        // The second list leads. Its 3 gets the default source because its own is empty, cycani:2
        // comes next, and other:2 stays because duplicates are matched on source and id together.
        // The first list's cycani:2 is then dropped, which leaves only its 9 to append.
        val merged = mergeRelatedAnime(listOf(anime("2"), anime("9")), listOf(anime("3", ""), anime("2"), anime("2", "other")), "cycani")
        assertEquals(listOf("cycani:3", "cycani:2", "other:2", "cycani:9"), merged.map { "${it.sourceId}:${it.id}" })
    }

    @Test
    fun cardLabelsGiveTheExpectedEpisodeCount() {
        assertEquals(12, expectedEpisodeCount("更新至第12集"))
        // The number after the episode marker wins over a leading year, and a label with no number
        // gives 0.
        assertEquals(3, expectedEpisodeCount("2024 第3集"))
        assertEquals(0, expectedEpisodeCount("HD"))
    }

    @Test
    fun continuePrefersTheWatchedEpisodeOnAnyLine() {
        val page = detail(line("A", "a1", "a2", "a3"), line("B", "b1", "b2"))
        assertEquals(0 to 2, resolveContinueTarget(page, history("a3"), 1))
        assertEquals(1 to 1, resolveContinueTarget(page, history("b2"), 1))
        // An episode found on no line falls back to the first episode of the line given as the
        // last argument.
        assertEquals(1 to 0, resolveContinueTarget(page, history("gone"), 1))
        assertNull(resolveContinueTarget(detail(line("A")), null, 0))
    }

    @Test
    fun cacheServesFreshEntriesAndAsksAgainWhenBehindOrDueForEnrichment() {
        var now = 1_000_000L
        val dir = Files.createTempDirectory("detail-cache").toFile()
        val cache = DetailPageCache(dir, now = { now }, usableSpace = { Long.MAX_VALUE })
        cache.put("cycani", detail(line("A", "a1", "a2")), enrichedAt = now)
        val entry = DetailPageCache(dir, now = { now }, usableSpace = { Long.MAX_VALUE }).get("cycani", "1001")!!
        assertEquals(2, entry.detail.playLists[0].episodeList.size)
        assertTrue(entry.isBehind(3))
        // An entry is behind only when the expected count exceeds the two cached episodes; 0, the
        // unknown count, never makes it behind.
        assertFalse(entry.isBehind(2) || entry.isBehind(0))
        assertFalse(entry.needsEnrichment(now + 1))
        assertTrue(entry.needsEnrichment(now + 6 * 3_600_000L))
        // The clock lambda reads this variable, so moving it a week on ages the existing entry
        // until get returns null.
        now += 7 * 24 * 3_600_000L
        assertNull(cache.get("cycani", "1001"))
    }

    @Test
    fun unsignedStreamAddressesStayOffDiskAndRatingsStayInRange() {
        val dir = Files.createTempDirectory("detail-cache").toFile()
        val cache = DetailPageCache(dir, usableSpace = { Long.MAX_VALUE })
        val unsigned = "cycapi:" + """{"u":"https://x/1.m3u8"}""".encodeUtf8().base64()
        cache.put("cycani", detail(AnimePlayList("A", listOf(AnimePlayListEpisode("第1集", unsigned)))))
        // The put is accepted, but a fresh instance gets null, so a page holding this address is
        // not served from disk.
        assertNull(DetailPageCache(dir, usableSpace = { Long.MAX_VALUE }).get("cycani", "1001"))
        cache.putRating("Viewer@Aulama.test", "1001", 4)
        cache.putRating("viewer@aulama.test", "1002", 9)
        // The account key is matched after lowercasing and trimming, so differently written forms
        // share one rating; a rating of 9 is not kept.
        assertEquals(4, cache.rating("viewer@aulama.test ", "1001"))
        assertNull(cache.rating("viewer@aulama.test", "1002"))
    }

    @Test
    fun cloudDetailFillsGapsAddsMissingLinesAndNeverRelatesTheAnimeToItself() {
        val payload = TvAnimeDetailPayload(
            catalogItem = AnimeData("1001", "", "星海旅人", description = "雲端簡介", sourceId = "cycani"),
            cycaniPlayLists = listOf(TvCycaniPlayList("cyA", "A", listOf(TvCycaniEpisode("1", "第1集"))),
                TvCycaniPlayList("cyC", "C", listOf(TvCycaniEpisode("1001301", "第1集")))),
            related = listOf(anime("1001"), anime("1005")),
        )
        // The cloud data fills the missing description and adds line C, which the page lacks,
        // without doubling A. It also appends related 1005 after the page's 1002 while dropping
        // 1001, the anime itself.
        val enriched = detail(line("A", "a1"), related = listOf(anime("1002"))).applyCloudDetail(payload, "cycani")
        assertEquals("雲端簡介", enriched.description)
        assertEquals(listOf("A", "C"), enriched.playLists.map { it.name })
        assertEquals(listOf("1002", "1005"), enriched.otherAnimeList.map { it.id })
    }
}
