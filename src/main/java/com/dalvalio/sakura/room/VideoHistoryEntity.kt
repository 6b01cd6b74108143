package com.dalvalio.sakura.room

import androidx.room.Entity

/**
 * One watched episode. The key is (episodeId, sourceId, animeId) so saving the same episode
 * again replaces its row (the DAO inserts with REPLACE) while other episodes keep theirs.
 */
@Entity(tableName = "video_history", primaryKeys = ["episodeId", "sourceId", "animeId"])
data class VideoHistoryEntity(
    val episodeId: String,
    val sourceId: String,
    val animeName: String,
    val animeId: String,
    val lastEpisodeName: String,
    val updateTime: Long,
    val lastPlayTime: Long,
    val videoDuration: Long,
    val coverUrl: String,
)
