/*
 * Extracts an anime item's imageUrl as a plain value.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

internal object WelcomeAnimeImageUrl : (AnimeData) -> Any? {
    override fun invoke(item: AnimeData): Any = item.imageUrl
}
