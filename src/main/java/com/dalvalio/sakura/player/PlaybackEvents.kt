package com.dalvalio.sakura.player

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/** What the page does on the player's events: the end moves on, an error tries another line. */
internal class PlaybackEvents(private val activity: PlaybackActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) activity.onEpisodeEnded()
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.viewModel.onStreamFailed(error.message ?: error.errorCodeName, activity.player.currentPosition)
    }
}
