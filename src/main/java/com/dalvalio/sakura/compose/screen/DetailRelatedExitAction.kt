/*
 * Sends focus and scroll back to the related row. It cancels any earlier run kept in the shared
 * job holder, then launches a coroutine inside transitionDetailRow. That coroutine requests focus
 * on the related row and spring-scrolls the list to relatedRowIndex, honoring reducedMotion. It
 * retries focus if the row still has not taken it.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.compose.common.springScrollToItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DetailRelatedExitAction(
    private val relatedExitJobHolder: DetailRelatedExitJobHolder,
    private val scope: CoroutineScope,
    private val detailListState: LazyListState,
    private val relatedRowIndex: Int,
    private val reducedMotion: Boolean,
    private val relatedRowFocusState: MutableState<Boolean>,
    private val focusRequesters: DetailPageRowFocusRequesters,
    private val rowTransitionRunning: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Cancelling first keeps at most one exit run active, so repeated presses do not stack
        // scrolls.
        relatedExitJobHolder.job?.cancel()
        relatedExitJobHolder.job = scope.launch {
            rowTransitionRunning.transitionDetailRow {
                // runCatching stops a throwing requestFocus from aborting the scroll. A null
                // related requester is skipped.
                runCatching { focusRequesters.related?.requestFocus() }
                detailListState.springScrollToItem(
                    index = relatedRowIndex,
                    reducedMotion = reducedMotion,
                )
                // Request focus again if the related row did not take it during the scroll.
                if (!relatedRowFocusState.value) {
                    runCatching { focusRequesters.related?.requestFocus() }
                }
            }
        }
    }
}
