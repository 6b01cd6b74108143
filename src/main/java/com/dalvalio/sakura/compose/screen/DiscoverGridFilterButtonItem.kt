/*
 * Adds the Discover grid's full-width header item, whose filter toggle flips the shared expanded
 * flag, sets the focus zone back to top navigation, and then scrolls the grid to the top in a
 * coroutine before moving focus. When the panel opens, focus goes to the first filter group's
 * requester, or to the apply requester if there are no groups. When it closes, focus returns to
 * the filter button. The header gets the same group-or-apply fallback as its second focus target.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun LazyGridScope.discoverGridFilterButtonItem(
    filterButtonFocusRequester: FocusRequester,
    groupFocusRequesters: List<FocusRequester>,
    applyFocusRequester: FocusRequester,
    accent: Color,
    focusZone: MutableState<DiscoverFocusZone>,
    filtersExpanded: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    gridState: LazyGridState,
    reducedMotion: Boolean
) {
    item(
        span = discoverGridSpanHeader
    ) {
        DiscoverHeader(
            filterButtonFocusRequester,
            groupFocusRequesters.firstOrNull() ?: applyFocusRequester,
            filtersExpanded.value,
            accent,
            remember(focusZone) { focusZoneResetAction(focusZone) },
            {
                val nextExpanded = !filtersExpanded.value
                filtersExpanded.value = nextExpanded
                focusZone.value = DiscoverFocusZone.TOP_NAVIGATION
                coroutineScope.launch {
                    // This suspends until the jump to the first item is done, so the delay below
                    // starts from the top position.
                    gridState.scrollToItem(0, 0)
                    // Let the grid settle before moving focus to the toggled target.
                    delay(
                        if (nextExpanded && !reducedMotion) {
                            // Opening with motion enabled waits 140 ms, while closing or reduced
                            // motion waits 48 ms.
                            140L
                        } else {
                            48L
                        }
                    )
                    val focusRequester = if (nextExpanded) {
                        groupFocusRequesters.firstOrNull() ?: applyFocusRequester
                    } else {
                        filterButtonFocusRequester
                    }
                    // Any exception from requestFocus, such as a requester not yet attached, is
                    // swallowed so the coroutine ends quietly.
                    runCatching { focusRequester.requestFocus() }
                }
            }
        )
    }
}
