package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.AnimeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The episode-id scheme and the text rules the detail and related rows rest on. */
class EpisodeIdRulesTest {
    @Test
    fun episodeIdsCarryEitherAStreamOrACycaniSection() {
        assertEquals(CycaniEpisodePayload("", "1001002"), CycaniEpisodePayload.parse(cycaniSectionEpisodeId("1001002")))
        assertEquals(CycaniEpisodePayload("", "42"), CycaniEpisodePayload.parse("42"))
        assertEquals("https://cdn.test/a.m3u8", CycaniEpisodePayload.parse("https://cdn.test/a.m3u8")?.url)
        // A cached id whose signed stream was blanked and that names no section cannot be played.
        assertNull(CycaniEpisodePayload.parse("cycapi:eyJ1IjoiIiwid3MiOiJ4In0="))
        assertNull(CycaniEpisodePayload.parse("cycapi:not base64"))
        assertNull(CycaniEpisodePayload.parse(""))
    }

    @Test
    fun synopsisDropsJapaneseParagraphsAndListsDropUnopenableItems() {
        assertEquals("少年踏上旅程。", selectNonJapaneseSynopsis("少年踏上旅程。\n\n少年は旅に出る。"))
        assertEquals("", selectNonJapaneseSynopsis("すべて日本語です"))
        assertEquals("", selectNonJapaneseSynopsis(null))
        assertTrue(isSuppressedAnime(AnimeData(id = "", url = "", title = "名", sourceId = "cycani")))
        assertTrue(!isSuppressedAnime(AnimeData(id = "1", url = "", title = "名", sourceId = "cycani")))
    }
}
