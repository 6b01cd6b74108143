/*
 * Mirrors focus into a shared flag, which is true while the playlist section itself or any of its
 * descendants holds focus.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class DetailContentFocusStateListener(
    private val playlistSectionHasFocus: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        playlistSectionHasFocus.value = focusState.isFocused || focusState.hasFocus
    }
}
