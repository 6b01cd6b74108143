/*
 * Callback that only sets showLinePicker to true; nothing here sets it back to false.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal class DetailContentShowLinePicker(
    private val showLinePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLinePicker.value = true
    }
}
