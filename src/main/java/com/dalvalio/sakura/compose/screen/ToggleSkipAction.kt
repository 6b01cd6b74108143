/*
 * Flips the shared skip flag on each call, serving as a no-argument click callback.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

internal class ToggleSkipAction(
    private val skipState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        skipState.value = !skipState.value
    }
}
