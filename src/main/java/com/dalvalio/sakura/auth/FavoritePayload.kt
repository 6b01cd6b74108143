package com.dalvalio.sakura.auth

import com.dalvalio.sakura.data.AnimeData

/** One favourite, as the server and the guest store keep it. */
data class FavoritePayload(
    val animeId: String = "",
    val sourceId: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val url: String = "",
    val addedAtEpochMs: Long = 0,
) {
    fun toAnimeData(): AnimeData =
        AnimeData(
            id = animeId,
            url = url,
            title = title,
            imageUrl = imageUrl,
            sourceId = sourceId,
            favoriteAddedAtEpochMs = addedAtEpochMs,
        )
}
