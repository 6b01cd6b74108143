/*
 * Moves focus onto the supplied dismiss requester from a coroutine scope; nothing is awaited.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.requestDismissFocus(
    dismissFocus: FocusRequester,
) {
    dismissFocus.requestFocus()
}
