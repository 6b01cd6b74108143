/*
 * Builds a text key from an anime's source id and id joined by a colon, so equal ids from
 * different sources give different keys.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

internal object TimelinePosterIdentity : (@JvmSuppressWildcards AnimeData) -> CharSequence {
    override fun invoke(anime: AnimeData): CharSequence = "${anime.sourceId}:${anime.id}"
}
