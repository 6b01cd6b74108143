package com.dalvalio.sakura.search

import com.dalvalio.sakura.auth.FavoritePayload
import com.dalvalio.sakura.data.AnimeData

/** The favourite record for a result, stamped now so the library lists it newest first. */
internal fun AnimeData.toFavorite(sourceId: String): FavoritePayload =
    FavoritePayload(id, sourceId, title, imageUrl, url, System.currentTimeMillis())
