package com.dalvalio.sakura.auth

/** One watch-progress record as uploaded to the account's cloud history. */
data class PlaybackHistoryPayload(
    val animeId: String,
    val animeName: String,
    val sourceId: String,
    val episodeId: String,
    val episodeName: String,
    val episodeIndex: Int,
    val positionMs: Long,
    val durationMs: Long,
    val coverUrl: String,
    val updatedAt: Long,
)
