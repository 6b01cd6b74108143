package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec

/**
 * Keeps the focused card of a detail row near a fixed point a little in from the start (the TV
 * "pivot"), so the eye stays in one place while the row moves under it.
 */
@OptIn(ExperimentalFoundationApi::class)
internal object DetailRowBringIntoViewSpec : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float =
        offset - containerSize * PIVOT_FRACTION

    private const val PIVOT_FRACTION = 0.08f
}
