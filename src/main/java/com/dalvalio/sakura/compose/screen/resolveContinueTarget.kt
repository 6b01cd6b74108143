package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.player.EpisodePlaybackSequencePolicy
import com.dalvalio.sakura.room.VideoHistoryEntity

/**
 * (line index, episode index) the play button starts: the last watched episode when some line
 * still has it (the selected line first), else the first episode of the selected line; null when
 * that line is empty.
 */
internal fun resolveContinueTarget(
    detail: AnimeDetailPageData,
    history: VideoHistoryEntity?,
    selectedPlaylistIndex: Int,
): Pair<Int, Int>? {
    if (history != null) {
        val order = listOf(selectedPlaylistIndex) + detail.playLists.indices.filter { it != selectedPlaylistIndex }
        for (line in order) {
            val episodes = detail.playLists.getOrNull(line)?.episodeList ?: continue
            val index = EpisodePlaybackSequencePolicy.indexOfEpisode(episodes, history.episodeId)
            if (index >= 0) return line to index
        }
    }
    val selected = detail.playLists.getOrNull(selectedPlaylistIndex) ?: return null
    return if (selected.episodeList.isEmpty()) null else selectedPlaylistIndex to 0
}
