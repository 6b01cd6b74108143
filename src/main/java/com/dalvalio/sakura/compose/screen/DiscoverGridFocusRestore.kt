/*
 * Collapses the filters, jumps the grid to its first item without animation, waits briefly, then
 * asks the filter button to take focus.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun DiscoverGridFocusRestore(
    gridState: LazyGridState,
    reducedMotion: Boolean,
    filtersExpanded: MutableState<Boolean>,
    filterButtonFocusRequester: FocusRequester,
) {
    filtersExpanded.value = false
    gridState.scrollToItem(0, 0)
    delay(if (reducedMotion) 48L else 120L)
    // runCatching swallows any exception the focus request throws.
    runCatching { filterButtonFocusRequester.requestFocus() }
}
