package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimePlayListEpisode

/** The episode a hero preview plays, with where it sits so Enter can open the player there. */
data class PreviewEpisodeTarget(
    val episode: AnimePlayListEpisode,
    val playIndex: Int,
    val playlist: List<AnimePlayListEpisode>,
    val playlistIndex: Int,
    val startPositionMs: Long,
)
