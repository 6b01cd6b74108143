/*
 * Scrolls the detail list back to its first item, offset by upperViewportScrollOffsetPx, through
 * springScrollToItem, passing the reducedMotion flag through unchanged.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState

import com.dalvalio.sakura.compose.common.springScrollToItem

internal suspend fun relatedRowGlide(
    detailListState: LazyListState,
    upperViewportScrollOffsetPx: Int,
    reducedMotion: Boolean,
) {
    detailListState.springScrollToItem(
        index = 0,
        scrollOffset = upperViewportScrollOffsetPx,
        reducedMotion = reducedMotion,
    )
}
