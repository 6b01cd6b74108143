package com.dalvalio.sakura.history

import com.dalvalio.sakura.compose.common.VirtualCarouselMove
import com.dalvalio.sakura.compose.common.boundedVirtualCarouselMove
import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex
import com.dalvalio.sakura.compose.common.virtualCarouselStart
import com.dalvalio.sakura.compose.screen.historyKey
import com.dalvalio.sakura.compose.screen.moveLibraryRowIndex
import com.dalvalio.sakura.compose.screen.nextLibraryRowIndex
import com.dalvalio.sakura.compose.screen.restoredLibraryIdentityIndex
import com.dalvalio.sakura.compose.screen.watchedFraction
import com.dalvalio.sakura.room.VideoHistoryEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The carousel-index and row-move rules the library rows rest on. */
class LibraryRulesTest {
    @Test
    fun loopingMovesStayInTheMiddleCopy() {
        // Two cards, five copies: the middle copy starts at 4; the outer copies recenter.
        assertEquals(4, virtualCarouselStart(2))
        assertEquals(VirtualCarouselMove(5, 1, null), boundedVirtualCarouselMove(4, 1, 2))
        assertEquals(VirtualCarouselMove(8, 0, 4), boundedVirtualCarouselMove(7, 1, 2))
        assertEquals(VirtualCarouselMove(1, 1, 5), boundedVirtualCarouselMove(2, -1, 2))
        // The virtual start is not passed; negative virtual indices still map into the list.
        assertEquals(VirtualCarouselMove(0, 0, 4), boundedVirtualCarouselMove(0, -1, 2))
        assertEquals(2, virtualCarouselLogicalIndex(-1, 3))
    }

    @Test
    fun plainRowsAndRowSwitchesStopAtTheEnds() {
        assertEquals(2, moveLibraryRowIndex(2, 1, 3, loop = false))
        assertEquals(0, moveLibraryRowIndex(2, 1, 3, loop = true))
        assertEquals(1, 0.nextLibraryRowIndex(5, 2))
        assertNull(1.nextLibraryRowIndex(1, 2))
        assertNull(0.nextLibraryRowIndex(-1, 2))
    }

    @Test
    fun rememberedSelectionAndProgress() {
        val keys = listOf(historyKey("1002", "cycani"), historyKey("1001", "cycani"))
        assertEquals(1, "cycani:1001".restoredLibraryIdentityIndex(keys))
        // A deleted or never-seen anime falls back to the first card.
        assertEquals(0, "cycani:9".restoredLibraryIdentityIndex(keys))
        assertEquals(0, (null as String?).restoredLibraryIdentityIndex(keys))
        val history = VideoHistoryEntity("e", "cycani", "星海旅人", "1001", "第2集", 1L, 1_000L, 4_000L, "")
        assertEquals(0.25f, watchedFraction(history), 0.001f)
        // An unknown duration counts as unwatched; overshooting positions stop at 1.
        assertEquals(0f, watchedFraction(history.copy(videoDuration = 0L)), 0f)
        assertEquals(1f, watchedFraction(history.copy(lastPlayTime = 9_000L)), 0f)
    }
}
