package com.dalvalio.sakura.player

/** The card shown over the last episode's end: the series is finished or waits for a next season. */
data class SeasonFinaleCard(
    val animeName: String,
    val coverUrl: String,
    val episodeLabel: String,
    val seriesFinished: Boolean,
)
