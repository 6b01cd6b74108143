package com.dalvalio.sakura.auth

/** The account's cloud watch progress for one anime. */
data class TvHistoryItem(
    val animeId: String = "",
    val sourceId: String = "",
    val episodeId: String = "",
    val episodeName: String = "",
    val episodeIndex: Int = 0,
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val updatedAt: Long = 0,
)
