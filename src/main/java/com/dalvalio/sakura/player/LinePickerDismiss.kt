package com.dalvalio.sakura.player

import androidx.compose.runtime.MutableState

/** Closes the player's line picker. */
internal class LinePickerDismiss(private val open: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        open.value = false
    }
}
