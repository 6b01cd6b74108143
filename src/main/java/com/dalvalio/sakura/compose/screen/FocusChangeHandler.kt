/*
 * On each focus change, copies whether this element or a child holds focus into the shared boolean
 * state.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusChangeHandler(
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focused.value = focusState.hasFocus
    }
}
