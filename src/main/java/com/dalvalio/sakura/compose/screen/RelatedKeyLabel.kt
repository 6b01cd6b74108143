/*
 * Builds a key from the virtual index plus the source id and id of the video that
 * virtualCarouselLogicalIndex maps it to.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex
import com.dalvalio.sakura.data.AnimeData

internal class RelatedKeyLabel(
  private val videos: List<AnimeData>,
) : (Int) -> String {
  override fun invoke(index: Int): String {
    val video = videos[virtualCarouselLogicalIndex(index, videos.size)]
    return "$index:${video.sourceId}:${video.id}"
  }
}
