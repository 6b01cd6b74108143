/*
 * Picks one of two focus pipelines and, because each runs inside its own coroutineScope, continues
 * only after every scroll launched there has completed.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 离开相关行时的统一焦点管线：根据 [hasEpisodes] 分支到
 * [detailPlaylistFocusSequence]（进入 playlist 行）或
 * [detailPrimaryFocusSequence]（直接交给主按钮）。
 *
 * playlist 分支结束后，若 [shouldRetryDetailRelatedExitFocus] 要求重试，
 * 会再等待一帧并重新请求 [focusRequesters.playlist] 的焦点一次。
 */
internal suspend fun CoroutineScope.detailRelatedRowFocus(
    hasEpisodes: Boolean,
    relatedRowFocusState: MutableState<Boolean>,
    detailListState: LazyListState,
    upperViewportScrollOffsetPx: Int,
    reducedMotion: Boolean,
    relatedRowIndex: Int,
    focusRequesters: DetailPageRowFocusRequesters,
    playlistSectionHasFocus: MutableState<Boolean>,
    primaryActionFocusRequester: FocusRequester,
) {
    if (!hasEpisodes) {
        // Cleared before focus leaves, and only on this branch; the playlist path leaves it
        // unchanged.
        relatedRowFocusState.value = false
        // The new scope is the parent of the sequence's launched scroll, so this call returns only
        // after that scroll completes.
        coroutineScope {
            detailPrimaryFocusSequence(
                detailListState,
                reducedMotion,
                primaryActionFocusRequester,
                focusRequesters,
            )
        }
        return
    }
    coroutineScope {
        detailPlaylistFocusSequence(
            detailListState,
            upperViewportScrollOffsetPx,
            reducedMotion,
            relatedRowIndex,
            focusRequesters,
        )
    }
    // Evaluated only after the playlist sequence and its scroll have finished.
    if (shouldRetryDetailRelatedExitFocus(playlistSectionHasFocus.value)) {
        withFrameNanos { }
        // Errors are ignored, and there is no loop, so at most one retry happens.
        runCatching { focusRequesters.playlist.requestFocus() }
    }
}
