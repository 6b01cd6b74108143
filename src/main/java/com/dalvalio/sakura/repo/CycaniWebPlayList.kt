package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.AnimePlayListEpisode

/** One play line of a Cycani web detail, with its episodes in order. */
data class CycaniWebPlayList(
    val name: String,
    val episodes: List<AnimePlayListEpisode>,
)
