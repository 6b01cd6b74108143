/*
 * Applies a playback source fallback: when it targets a different episode, only the new play index
 * is emitted; otherwise the current episode's title, URL and segments are reloaded in place.
 */
package com.dalvalio.sakura.player

import com.dalvalio.sakura.data.AnimePlayListEpisode

internal class SourceFallbackSwitch(
    private val previousIndex: Int,
    private val fallback: PlaybackSourceFallback,
    private val model: VideoPlayerViewModel,
    private val targetEpisode: AnimePlayListEpisode
) {
    suspend operator fun invoke() {
        if (previousIndex != fallback.episodeIndex) {
            model._playIndex.emit(fallback.episodeIndex)
            return
        }
        // The episode is unchanged, so it is reloaded here directly, with no season-finale step.
        model._playerSubTitle.emit(targetEpisode.episode)
        model._playbackSegments.emit(null)
        model.fetchVideoUrl(targetEpisode)
        model.fetchPlaybackSegments(targetEpisode, fallback.episodeIndex)
    }
}
