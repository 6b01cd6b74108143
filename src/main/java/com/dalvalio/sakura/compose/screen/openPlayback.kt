package com.dalvalio.sakura.compose.screen

import android.content.Context
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.player.NavigateToPlayerArg
import com.dalvalio.sakura.player.PlaybackActivity

/**
 * Starts the player on one episode of a line; the whole line list goes along so the player can
 * fall back to another line when this one fails.
 */
internal fun Context.openPlayback(
    displayAnimeName: String,
    detail: AnimeDetailPageData,
    playlist: AnimePlayList,
    playlistIndex: Int,
    episodeIndex: Int,
    sourceId: String,
) {
    PlaybackActivity.startActivity(
        this,
        NavigateToPlayerArg(
            animeName = displayAnimeName,
            animeId = detail.animeId,
            coverUrl = detail.imageUrl,
            episodeIndex = episodeIndex,
            episodeList = playlist.episodeList,
            sourceId = sourceId,
            playLists = detail.playLists,
            playlistIndex = playlistIndex,
        ),
    )
}
