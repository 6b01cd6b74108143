package com.dalvalio.sakura.compose.screen

// Where focus goes when the user presses up from an episode.
internal enum class DetailPlaybackFocusTarget { LINE, DEFAULT }

internal object DetailPlaybackFocusPolicy {
    /**
     * The line button heads the episode row, so up from any episode lands on it rather than on
     * whichever hero button happens to sit above the focused episode.
     */
    fun upFromEpisode(): DetailPlaybackFocusTarget = DetailPlaybackFocusTarget.LINE
}
