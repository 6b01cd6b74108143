/*
 * Starts playback of the episode at a chosen playlist index by publishing its title, then fetching
 * its video URL, segments and season-finale data.
 */
package com.dalvalio.sakura.player

internal class PlayIndexCollector(private val model: VideoPlayerViewModel) {
    suspend operator fun invoke(index: Int) {
        // A negative index returns without emitting anything.
        if (index < 0) {
            return
        }
        val currentEpisode = model._playList[index]
        model._playerSubTitle.emit(currentEpisode.episode)
        model._playbackSegments.emit(null)
        model.fetchVideoUrl(currentEpisode)
        model.fetchPlaybackSegments(currentEpisode, index)
        model.prepareSeasonFinale(index)
    }
}
