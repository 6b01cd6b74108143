/*
 * Renders the results header as a grid item from the current expanded flag, the apply button's
 * requester and the last filter group's requester. It also passes in actions for top navigation
 * and for applying filters.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color

internal class DiscoverGridItemContent(
    private val filterMotionDurationMs: Int,
    private val applyFocusRequester: FocusRequester,
    private val groupFocusRequesters: List<FocusRequester>,
    private val hasPendingChanges: Boolean,
    private val accent: Color,
    private val focusZone: MutableState<DiscoverFocusZone>,
    private val onApply: () -> Unit,
    private val filtersExpanded: MutableState<Boolean>,
    private val focusedFilterIdentity: MutableState<String?>,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        val expanded = filtersExpanded.value
        // lastOrNull yields null when there are no filter groups, so the header can receive no
        // group requester.
        val lastGroupFocusRequester = groupFocusRequesters.lastOrNull()
        // Keyed on the state object itself, so the same action is reused across recompositions
        // until a different focusZone instance is passed.
        val focusTopNavigation = remember(focusZone) { FocusTopNavigation(focusZone) }
        // A new apply action is built only when one of the four inputs is replaced, not when the
        // values inside the states change.
        val applyFilters =
            remember(onApply, filtersExpanded, focusedFilterIdentity, focusZone) {
                DiscoverGridApplyFiltersAction(
                    onApply,
                    filtersExpanded,
                    focusedFilterIdentity,
                    focusZone,
                )
            }
        DiscoverResultsHeader(
            expanded,
            filterMotionDurationMs,
            applyFocusRequester,
            lastGroupFocusRequester,
            hasPendingChanges,
            accent,
            focusTopNavigation,
            applyFilters,
        )
    }
}
