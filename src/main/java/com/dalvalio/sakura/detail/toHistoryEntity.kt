package com.dalvalio.sakura.detail

import com.dalvalio.sakura.auth.TvHistoryItem
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.room.VideoHistoryEntity

/**
 * The cloud progress in the shape of a local history row, so "continue" reads one type whether
 * the progress was saved on this device or on another one.
 */
internal fun TvHistoryItem.toHistoryEntity(detail: AnimeDetailPageData, sourceId: String): VideoHistoryEntity =
    VideoHistoryEntity(
        episodeId = episodeId,
        sourceId = this.sourceId.ifBlank { sourceId },
        animeName = detail.animeName,
        animeId = detail.animeId,
        lastEpisodeName = episodeName,
        updateTime = updatedAt,
        lastPlayTime = positionMs,
        videoDuration = durationMs,
        coverUrl = detail.imageUrl,
    )
