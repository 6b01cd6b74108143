/*
 * Builds a string for a virtual position from the position itself plus the anime's source id and
 * id, so the same anime at two positions gives two different strings.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.timeline.timelineLogicalIndex

internal class TimelinePosterLabel(
    private val items: List<AnimeData>,
) : (@JvmSuppressWildcards Int) -> String {
    override fun invoke(virtualIndex: Int): String {
        val anime = items[virtualIndex.timelineLogicalIndex(items.size)]
        return "$virtualIndex:${anime.sourceId}:${anime.id}"
    }
}
