package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.room.VideoHistoryEntity

/** Share of the last episode already watched, 0..1; unknown durations count as unwatched. */
internal fun watchedFraction(history: VideoHistoryEntity?): Float {
    if (history == null || history.videoDuration <= 0L) return 0f
    return (history.lastPlayTime.toFloat() / history.videoDuration).coerceIn(0f, 1f)
}
