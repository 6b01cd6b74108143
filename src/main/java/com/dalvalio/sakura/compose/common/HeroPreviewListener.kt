/*
 * Turns player events into three callbacks: the first rendered frame signals ready, reaching
 * STATE_ENDED signals ended, and a playback error signals failure.
 */
package com.dalvalio.sakura.compose.common

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/** Maps player events onto the controller's three callbacks. */
internal class HeroPreviewListener(
    private val onReady: () -> Unit,
    private val onError: (String) -> Unit,
    private val onEnded: () -> Unit,
) : Player.Listener {
    override fun onRenderedFirstFrame() = onReady()

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) onEnded()
    }

    /**
     * An error without a message still reports its error code name.
     */
    override fun onPlayerError(error: PlaybackException) = onError(error.message ?: error.errorCodeName)
}
