/*
 * Unit tests for playback's pure rules: finding and advancing episodes, choosing a fallback line
 * after a failure, and parsing intro and outro segments. The builder gives each episode the id
 * line-label, so equal labels on different lines still have distinct ids.
 */
package com.dalvalio.sakura.player

import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules playback rests on: episode order, the line fallback and the skip segments. */
class PlaybackRulesTest {
    private fun line(name: String, vararg labels: String) =
        AnimePlayList(name, labels.map { AnimePlayListEpisode(it, "$name-$it") })

    @Test
    fun nextEpisodeStopsAtTheLastOne() {
        val episodes = line("A", "第1集", "第2集", "第3集").episodeList
        assertEquals(1, EpisodePlaybackSequencePolicy.indexOfEpisode(episodes, "A-第2集"))
        // An id from another line is not found, which gives -1.
        assertEquals(-1, EpisodePlaybackSequencePolicy.indexOfEpisode(episodes, "B-第2集"))
        assertEquals(2, EpisodePlaybackSequencePolicy.nextIndex(1, 3))
        // Past the last index there is no next episode.
        assertNull(EpisodePlaybackSequencePolicy.nextIndex(2, 3))
    }

    @Test
    fun fallbackFindsTheSameEpisodeOnAnotherLineAndNeverLoops() {
        // Line B lacks episode 1, so its second entry is the same episode by label.
        val lines = listOf(line("A", "第1集", "第2集"), line("B", "第0集", "第2集"), line("C", "第2集"))
        val failed = lines[0].episodeList[1]
        // The episode is matched by label, so B's 第2集 at index 1 is chosen. Lines in the tried set
        // are skipped, and once all are tried the result is null.
        assertEquals(PlaybackSourceFallback(1, 1), selectPlaybackSourceFallback(lines, 0, failed, 1, setOf(0)))
        assertEquals(PlaybackSourceFallback(2, 0), selectPlaybackSourceFallback(lines, 1, failed, 1, setOf(0, 1)))
        assertNull(selectPlaybackSourceFallback(lines, 2, failed, 1, setOf(0, 1, 2)))
        // A line without that label and too short for the position is skipped.
        assertNull(selectPlaybackSourceFallback(listOf(lines[0], line("D", "第9集")), 0, failed, 1, setOf(0)))
    }

    @Test
    fun segmentsParseFromDataAndMarkIntroAndOutro() {
        val segments = parsePlaybackSegments("""{"data":{"introStartMs":1000,"introEndMs":90000,"outroStartMs":1300000}}""")!!
        // The intro start counts as inside the intro, and its end does not.
        assertTrue(segments.inIntro(1000))
        assertFalse(segments.inIntro(90000))
        assertTrue(segments.inOutro(1300000))
        // A missing intro end reads as -1, and all times at -1 or text that is not JSON yields no
        // segments.
        assertEquals(-1L, parsePlaybackSegments("""{"outroStartMs":5000}""")!!.introEndMs)
        assertNull(parsePlaybackSegments("""{"introEndMs":-1,"outroStartMs":-1}"""))
        assertNull(parsePlaybackSegments("not json"))
    }
}
