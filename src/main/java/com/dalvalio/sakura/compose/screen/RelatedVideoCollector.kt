/*
 * Collects move steps such as +1 or -1 and turns each into a new selected virtual index with
 * detailRelatedMoveVirtualIndex. It then updates the shared selection state and starts the
 * carousel glide.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalvalio.sakura.compose.common.CarouselGlide
import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex
import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.flow.FlowCollector

internal class RelatedVideoCollector(
  private val videos: List<AnimeData>,
  private val glide: CarouselGlide,
  private val reducedMotion: Boolean,
  private val selectedVirtualIndex: MutableState<Int>,
  private val dimUnselected: MutableState<Boolean>,
  private val publishFocusedVideo: State<(AnimeData) -> Unit>,
) : FlowCollector<Int> {
  override suspend fun emit(value: Int) {
    val nextVirtual = detailRelatedMoveVirtualIndex(
      selectedVirtualIndex.value,
      value,
      videos.size,
    )
    // A move that yields the same index is dropped, so nothing is undimmed, published or glided.
    if (nextVirtual == selectedVirtualIndex.value) return
    selectedVirtualIndex.value = nextVirtual
    dimUnselected.value = false
    // Selection and dim state are set and the video is published before glideTo runs.
    publishFocusedVideo.value(
      videos[virtualCarouselLogicalIndex(nextVirtual, videos.size)],
    )
    glide.glideTo(nextVirtual, reducedMotion)
  }
}
