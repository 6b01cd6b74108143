/*
 * Builds a string for a virtual index by joining the index, source id and id with colons, so
 * repeated virtual positions of one video get distinct labels.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex
import com.dalvalio.sakura.data.AnimeData

internal class VirtualCarouselLabel(
    private val videos: List<AnimeData>,
) : (Int) -> String {
    override fun invoke(index: Int): String {
        val video = videos[virtualCarouselLogicalIndex(index, videos.size)]
        return "${index}:${video.sourceId}:${video.id}"
    }
}
