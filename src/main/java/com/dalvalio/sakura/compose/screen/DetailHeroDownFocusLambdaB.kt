/*
 * A focus-properties block that sets focusability from the interactive flag and, when a requester
 * is present, sets the down target to it.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class DetailHeroDownFocusLambdaB(
    private val isInteractive: Boolean,
    private val downFocusRequester: FocusRequester?,
) : Function1<FocusProperties, Unit> {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.canFocus = isInteractive
        // A null requester leaves the down target unchanged.
        downFocusRequester?.let { focusProperties.down = it }
    }
}
