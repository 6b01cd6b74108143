/*
 * Builds an item key from sourceId and id, so sourceId 3 and id 7 give "3:7".
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

internal object HeroPanelItemKey : (AnimeData) -> Any {
    override fun invoke(item: AnimeData): Any = "${item.sourceId}:${item.id}"
}
