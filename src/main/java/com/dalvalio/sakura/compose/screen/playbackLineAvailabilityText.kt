package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimePlayList

/** Second line of a line-picker entry: how many episodes it has, or that it has none. */
fun playbackLineAvailabilityText(playlist: AnimePlayList): String =
    if (playlist.episodeList.isEmpty()) "暫無可播放的集數" else "共 ${playlist.episodeList.size} 集"
