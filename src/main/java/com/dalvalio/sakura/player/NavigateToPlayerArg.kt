package com.dalvalio.sakura.player

import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode
import java.io.Serializable

/**
 * Everything the player page needs to start; Serializable because it travels in the Intent.
 * [episodeList] is the selected line's episodes and [playLists] all lines, for the line fallback.
 */
data class NavigateToPlayerArg(
    val animeName: String,
    val animeId: String,
    val coverUrl: String,
    val episodeIndex: Int,
    val episodeList: List<AnimePlayListEpisode>,
    val sourceId: String,
    val playLists: List<AnimePlayList>,
    val playlistIndex: Int,
) : Serializable
