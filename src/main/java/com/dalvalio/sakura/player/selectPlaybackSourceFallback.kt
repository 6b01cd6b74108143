package com.dalvalio.sakura.player

import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode

/**
 * Picks the next untried line (in order, wrapping past the current one) that has the failed
 * episode: matched by its label first, since lines number their episodes alike but ids differ,
 * then by the same position. Null when every line has been tried.
 */
fun selectPlaybackSourceFallback(
    playLists: List<AnimePlayList>,
    currentPlaylistIndex: Int,
    episode: AnimePlayListEpisode,
    episodeIndex: Int,
    triedPlaylists: Set<Int>,
): PlaybackSourceFallback? {
    for (step in 1 until playLists.size) {
        val candidate = Math.floorMod(currentPlaylistIndex + step, playLists.size)
        if (candidate in triedPlaylists) continue
        val episodes = playLists[candidate].episodeList
        val byLabel = episodes.indexOfFirst { it.episode == episode.episode }
        val index = if (byLabel >= 0) byLabel else episodeIndex.takeIf { it in episodes.indices } ?: continue
        return PlaybackSourceFallback(candidate, index)
    }
    return null
}
