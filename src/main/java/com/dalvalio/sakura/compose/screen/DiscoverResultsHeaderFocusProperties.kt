/*
 * Sets the up-focus target to the last filter group's requester. With a null requester, up is left
 * unchanged.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class DiscoverResultsHeaderFocusProperties(
    private val lastGroupFocusRequester: FocusRequester?,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        lastGroupFocusRequester?.let { focusProperties.up = it }
    }
}
