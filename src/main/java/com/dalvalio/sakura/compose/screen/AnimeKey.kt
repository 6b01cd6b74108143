/*
 * Maps an anime to a key joining its source id and id with a colon.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

internal object AnimeKey : (AnimeData) -> String {
    override fun invoke(anime: AnimeData): String {
        return anime.sourceId + ":" + anime.id
    }
}
