/*
 * Builds a callback that sets the given focus-zone state to top navigation.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal fun focusZoneResetAction(focusZone: MutableState<DiscoverFocusZone>): () -> Unit {
    return { focusZone.value = DiscoverFocusZone.TOP_NAVIGATION }
}
