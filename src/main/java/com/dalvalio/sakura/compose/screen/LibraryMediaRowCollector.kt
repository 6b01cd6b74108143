/*
 * Moves the shared selected virtual index for each step value from a flow: without looping through
 * moveLibraryRowIndex, with looping through a bounded carousel move that glides and may then jump
 * to a recenter position.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.compose.common.CarouselGlide
import com.dalvalio.sakura.compose.common.boundedVirtualCarouselMove
import com.dalvalio.sakura.data.AnimeData

import kotlinx.coroutines.flow.FlowCollector

internal class LibraryMediaRowCollector(
    private val loopEnabled: Boolean,
    private val videos: List<AnimeData>,
    private val glide: CarouselGlide,
    private val reducedMotion: Boolean,
    private val dimUnselected: MutableState<Boolean>,
    private val selectedVirtualIndex: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Every step clears dimming first, so the item cards return to full opacity even when the
        // index does not change.
        dimUnselected.value = false
        if (!loopEnabled) {
            val nextIndex = moveLibraryRowIndex(
                selectedVirtualIndex.intValue,
                value,
                videos.size,
                false,
            )
            if (nextIndex == selectedVirtualIndex.intValue) return
            selectedVirtualIndex.intValue = nextIndex
        } else {
            val move = boundedVirtualCarouselMove(
                selectedVirtualIndex.intValue,
                value,
                videos.size,
            )
            // Returns only when neither the target nor a recenter would change anything.
            if (move.targetIndex == selectedVirtualIndex.intValue && move.recenterIndex == null) return
            selectedVirtualIndex.intValue = move.targetIndex
            glide.glideTo(move.targetIndex, reducedMotion)
            // After the glide, a recenter jump also overwrites the index, so the selection follows
            // the jumped position.
            move.recenterIndex?.let { recenter ->
                glide.jumpTo(recenter)
                selectedVirtualIndex.intValue = recenter
            }

        }
    }
}
