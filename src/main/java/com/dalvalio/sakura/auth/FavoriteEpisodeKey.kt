/*
 * Pairs an anime id with an episode number, using data-class equality and hashing.
 */
package com.dalvalio.sakura.auth

private data class FavoriteEpisodeKey(
    val animeId: String,
    val episodeNumber: Int,
)
