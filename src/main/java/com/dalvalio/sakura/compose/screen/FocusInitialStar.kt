package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Waits briefly before focusing the initial star; a failed focus request is ignored.
internal suspend fun focusInitialStar(requester: FocusRequester) {
  delay(60)
  runCatching { requester.requestFocus() }
}
