package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState

/**
 * Moves the detail list back to its upper viewport without a coroutine, so it can run from a key
 * handler; a page without rows has nothing to move.
 */
internal fun requestUpperViewport(
    hasDetailRows: Boolean,
    detailListState: LazyListState,
    upperViewportScrollOffsetPx: Int,
) {
    if (!hasDetailRows) return
    detailListState.requestScrollToItem(0, upperViewportScrollOffsetPx)
}
