package com.dalvalio.sakura.timeline

import com.dalvalio.sakura.home.previewCardAlpha
import org.junit.Assert.assertEquals
import org.junit.Test

/** The looping-row index rules of the timeline and the card dimming rule. */
class TimelineRulesTest {
    @Test
    fun virtualIndicesLoopAndStopAtTheVirtualEnds() {
        assertEquals(1, 7.timelineLogicalIndex(3))
        assertEquals(2, (-1).timelineLogicalIndex(3))
        assertEquals(0, 5.timelineLogicalIndex(0))
        assertEquals(301, timelineMoveVirtualIndex(300, 1, 3))
        // A single anime (or none) does not move; the last virtual index is not passed.
        assertEquals(300, timelineMoveVirtualIndex(300, 1, 1))
        assertEquals(3 * TIMELINE_VIRTUAL_COPIES - 1, timelineMoveVirtualIndex(3 * TIMELINE_VIRTUAL_COPIES - 1, 1, 3))
    }

    @Test
    fun onlyUnselectedCardsOfAFocusedRowDim() {
        assertEquals(1f, previewCardAlpha(false, false, true, true, true), 0f)
        assertEquals(1f, previewCardAlpha(true, true, true, true, true), 0f)
        assertEquals(0.28f, previewCardAlpha(true, false, false, true, true), 0f)
        assertEquals(0.45f, previewCardAlpha(true, false, true, false, true), 0f)
        // Previews switched off: an active preview alone dims nothing.
        assertEquals(1f, previewCardAlpha(true, false, false, true, false), 0f)
    }
}
