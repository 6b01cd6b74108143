/*
 * Keys a grid item as sourceId:id, so sourceId 3 and id 42 give "3:42".
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

internal object DiscoverGridItemKey : (AnimeData) -> Any {
    override fun invoke(anime: AnimeData): Any = "${anime.sourceId}:${anime.id}"
}
