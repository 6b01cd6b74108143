/*
 * Runs the caller's apply callback first, then collapses the filter panel, clears the focused
 * filter identity and moves the focus zone to the results, in that order.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal class DiscoverGridApplyFiltersAction(
    private val onApply: () -> Unit,
    private val filtersExpanded: MutableState<Boolean>,
    private val focusedFilterIdentity: MutableState<String?>,
    private val focusZone: MutableState<DiscoverFocusZone>,
) : () -> Unit {
    override fun invoke() {
        onApply()
        filtersExpanded.value = false
        focusedFilterIdentity.value = null
        focusZone.value = DiscoverFocusZone.RESULTS
    }
}
