package com.dalvalio.sakura.auth

/** Whether a series has ended and how many episodes it has in all; defaults mean unknown. */
data class SeriesCompletion(
    val finished: Boolean = false,
    val totalEpisodes: Int = 0,
    val label: String = "",
)
