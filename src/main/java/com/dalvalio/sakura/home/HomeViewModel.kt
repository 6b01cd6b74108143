package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.room.VideoHistoryEntity

/**
 * Maps a history row to list data and leaves the second argument blank.
 */
private fun VideoHistoryEntity.toLocalAnimeData(): AnimeData {
    return AnimeData(
        animeId,
        "",
        animeName,
        lastEpisodeName,
        coverUrl,
        sourceId = sourceId
    )
}
