package com.dalvalio.sakura.player

/** A resolved stream for the episode at [episodeIndex], with where to start it. */
data class PlaybackStream(
    val episodeId: String,
    val episodeIndex: Int,
    val url: String,
    val headers: Map<String, String>,
    val mediaKind: String,
    val startPositionMs: Long,
)
