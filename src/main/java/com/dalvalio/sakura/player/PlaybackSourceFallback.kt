package com.dalvalio.sakura.player

/** The line to switch to after a stream failure, and the same episode's index in that line. */
data class PlaybackSourceFallback(
    val playlistIndex: Int,
    val episodeIndex: Int,
)
