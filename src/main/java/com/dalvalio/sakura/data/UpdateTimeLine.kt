/*
 * Holds an ordered timeline of labelled anime lists plus an Int named current.
 */
package com.dalvalio.sakura.data

data class UpdateTimeLine(
    val current: Int,
    val timeline: List<Pair<String, List<AnimeData>>>
)
