/*
 * Handles an upward move into the upper viewport. It calls requestUpperViewport with the row flag,
 * list state and pixel offset. It then moves focus to the line requester when the playback focus
 * policy maps an upward move from an episode to LINE.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState

internal class DetailUpperViewportFocusAction(
    private val itemScope: LazyItemScope,
    private val hasDetailRows: Boolean,
    private val detailListState: LazyListState,
    private val upperViewportScrollOffsetPx: Int,
    private val focusRequesters: DetailPageRowFocusRequesters,
) : () -> Unit {
    override fun invoke() {
        requestUpperViewport(
            hasDetailRows = hasDetailRows,
            detailListState = detailListState,
            upperViewportScrollOffsetPx = upperViewportScrollOffsetPx,
        )
        if (DetailPlaybackFocusPolicy.upFromEpisode() == DetailPlaybackFocusTarget.LINE) {
            // Any exception from requestFocus is discarded.
            runCatching { focusRequesters.line.requestFocus() }
        }
    }
}
