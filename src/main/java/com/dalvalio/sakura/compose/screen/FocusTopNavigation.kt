/*
 * Callback that sets the top navigation as the active discover focus zone.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal class FocusTopNavigation(
    private val focusZoneState: MutableState<DiscoverFocusZone>,
) : () -> Unit {
    override fun invoke() {
        focusZoneState.value = DiscoverFocusZone.TOP_NAVIGATION
    }
}
