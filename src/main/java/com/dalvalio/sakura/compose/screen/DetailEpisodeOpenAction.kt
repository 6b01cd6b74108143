/*
 * Starts playback for an episode chosen from the displayed playlist. Before opening, it stores the
 * playlist and episode indices in restoreEpisodePosition. It then finds the same episode by ID in
 * the canonical playlist and passes that position to openPlayback.
 */
package com.dalvalio.sakura.compose.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode
import com.dalvalio.sakura.detail.DetailPageViewModel
import com.dalvalio.sakura.player.EpisodePlaybackSequencePolicy

internal class DetailEpisodeOpenAction(
    private val playlist: AnimePlayList,
    private val context: Context,
    private val displayAnimeName: String,
    private val detail: AnimeDetailPageData,
    private val canonicalPlaylist: AnimePlayList?,
    private val viewModel: DetailPageViewModel,
    private val selectedPlaylistIndex: MutableState<Int>,
    private val restoreEpisodePosition: MutableState<Pair<Int, Int>?>,
) : (Int, AnimePlayListEpisode) -> Unit {
    override fun invoke(index: Int, episode: AnimePlayListEpisode) {
        // The episode comes from playlist by index, not from the episode argument. The index must
        // be in range or this throws.
        val selectedEpisode = playlist.episodeList[index]
        restoreEpisodePosition.value = selectedPlaylistIndex.value to index
        // canonicalPlaylist must be non-null when an episode is opened, otherwise this throws
        // NullPointerException.
        val sourcePlaylist = canonicalPlaylist!!
        // A negative lookup result, such as -1, is coerced to 0, so playback starts at the first
        // episode.
        context.openPlayback(
            displayAnimeName,
            detail,
            sourcePlaylist,
            selectedPlaylistIndex.value,
            EpisodePlaybackSequencePolicy.indexOfEpisode(
                sourcePlaylist.episodeList,
                selectedEpisode.episodeId,
            ).coerceAtLeast(0),
            viewModel.sourceId,
        )
    }
}
