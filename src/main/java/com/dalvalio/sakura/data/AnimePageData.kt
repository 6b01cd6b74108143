/*
 * Holds one numbered page of anime results and whether a further page exists.
 */
package com.dalvalio.sakura.data

data class AnimePageData(
    val page: Int,
    val hasNextPage: Boolean,
    val animeList: List<AnimeData>
)
