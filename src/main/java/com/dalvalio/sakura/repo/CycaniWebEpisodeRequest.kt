/*
 * Groups four strings describing an episode request, with data-class equality and copy.
 */
package com.dalvalio.sakura.repo

data class CycaniWebEpisodeRequest(
    val title: String,
    val year: String,
    val episodeLabel: String,
    val sourceLine: String
)
