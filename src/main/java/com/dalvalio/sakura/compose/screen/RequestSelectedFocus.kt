package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusRequester

/**
 * Request focus on the selected playback line, ignoring any failure.
 */
internal suspend fun requestSelectedFocus(selectedFocusRequester: FocusRequester) {
    // requestFocus throws when the requester is not attached. That failure is dropped here.
    runCatching { selectedFocusRequester.requestFocus() }
}
