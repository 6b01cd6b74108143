package com.dalvalio.sakura.compose.common

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester

/**
 * requestFocus throws when the requester is not attached yet (e.g. the target left
 * composition); a lost focus move must not crash the screen.
 */
fun FocusRequester.safelyRequestFocus(): Boolean = runCatching { requestFocus() }.isSuccess

/**
 * Enters the requester's target within [frames] frames: a target composed in this frame is laid
 * out, and can take focus, only in a later one. True once it has focus.
 */
suspend fun FocusRequester.requestFocusWithinFrames(frames: Int = 30): Boolean {
    repeat(frames) {
        withFrameNanos { }
        if (runCatching { requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return true
    }
    return false
}
