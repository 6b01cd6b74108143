package com.dalvalio.sakura.compose.common

import androidx.compose.ui.focus.FocusRequester

/**
 * requestFocus throws when the requester is not attached yet (e.g. the target left
 * composition); a lost focus move must not crash the screen.
 */
fun FocusRequester.safelyRequestFocus(): Boolean = runCatching { requestFocus() }.isSuccess
