/*
 * Immutable value for one anime entry; only id, url, title and sourceId must be given, and the
 * other fields default to an empty string or 0.
 */
package com.dalvalio.sakura.data

data class AnimeData(
    val id: String,
    val url: String,
    val title: String,
    val currentEpisode: String = "",
    val imageUrl: String = "",
    val description: String = "",
    val tags: String = "",
    val sourceId: String,
    val year: String = "",
    val newEpisodeBadge: String = "",
    val favoriteAddedAtEpochMs: Long = 0,
    val rating: String = "",
)
