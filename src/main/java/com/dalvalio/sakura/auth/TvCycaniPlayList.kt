/*
 * Groups a source code and name with that source's ordered episode list.
 */
package com.dalvalio.sakura.auth

data class TvCycaniPlayList(
    val sourceCode: String,
    val name: String,
    val episodes: List<TvCycaniEpisode>,
)
