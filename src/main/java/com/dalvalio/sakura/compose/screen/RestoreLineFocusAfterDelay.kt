/*
 * Waits 80 ms and then asks the line row's requester for focus, ignoring any exception that
 * request throws.
 */
package com.dalvalio.sakura.compose.screen

import kotlinx.coroutines.delay

internal suspend fun restoreLineFocusAfterDelay(focusRequesters: DetailPageRowFocusRequesters) {
    delay(80L)
    // requestFocus throws if the requester is not attached to a node, for example when the row has
    // left composition during the delay; runCatching swallows that exception.
    runCatching { focusRequesters.line.requestFocus() }
}
