package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer

/**
 * Scope of a [FocusGroup]: entering the group lands on the child marked [initiallyFocused] the
 * first time, and on the last focused child after that.
 */
class FocusGroupScope(internal val initialFocus: FocusRequester) {
    fun initiallyFocused(modifier: Modifier): Modifier = modifier.focusRequester(initialFocus)

    /** Other children: the group's focus restorer already returns to them; kept for call sites. */
    fun restorableFocus(modifier: Modifier): Modifier = modifier
}

@Composable
fun FocusGroup(modifier: Modifier = Modifier, content: @Composable FocusGroupScope.() -> Unit) {
    val scope = remember { FocusGroupScope(FocusRequester()) }
    Box(modifier.focusRestorer(scope.initialFocus).focusGroup()) { scope.content() }
}
