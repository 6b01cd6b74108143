/*
 * Holds a user's anime rating with optional metadata that defaults to empty strings, an empty list
 * or zero.
 */
package com.dalvalio.sakura.auth

data class AnimeRatingPayload(
    val animeId: String,
    val animeTitle: String,
    val poster: String,
    val rating: Int,
    val tags: List<String> = emptyList(),
    val year: String = "",
    val sourceRating: Double = 0.0,
    val sourceTypeId: String = "",
    val summary: String = "",
)
