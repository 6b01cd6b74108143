/*
 * Asks the given FocusRequester for focus from a suspending context.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestDescriptionDialogFocus(
    focusRequester: FocusRequester,
) {
    focusRequester.requestFocus()
}
