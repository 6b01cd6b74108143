/*
 * Wraps a callback that opens an anime's detail view, as a function-typed object that hands each
 * anime straight to it.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeData

internal class TimeLineAnimeClickListener(
    private val openDetail: (AnimeData) -> Unit,
) : (@JvmSuppressWildcards AnimeData) -> Unit {
    override fun invoke(anime: AnimeData) {
        openDetail(anime)
    }
}
