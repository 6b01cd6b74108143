/*
 * Collects step values and moves the selection and the row scroll by that many cards.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.timeline.timelineMoveVirtualIndex

import kotlinx.coroutines.flow.FlowCollector

internal class TimelinePosterScrollCollector(
    private val items: List<AnimeData>,
    private val rowState: LazyListState,
    private val cardStridePx: Float,
    private val selectedVirtualIndex: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val nextVirtualIndex = timelineMoveVirtualIndex(
            selectedVirtualIndex.intValue,
            value,
            items.size,
        )
        // If timelineMoveVirtualIndex leaves the index unchanged, neither the selection nor the
        // scroll changes.
        if (nextVirtualIndex == selectedVirtualIndex.intValue) return

        // The selection is updated before scrolling starts, so the card shows as selected while
        // the row is still moving.
        selectedVirtualIndex.intValue = nextVirtualIndex
        // A step of 2 with a 180 px stride scrolls 360 px over 165 ms; emit suspends until the
        // scroll ends, so values are handled one at a time.
        rowState.animateScrollBy(
            value = value * cardStridePx,
            animationSpec = tween(
                durationMillis = 165,
                easing = LinearOutSlowInEasing,
            ),
        )
    }
}
