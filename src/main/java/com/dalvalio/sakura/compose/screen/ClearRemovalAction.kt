/*
 * Resets the shared pending-removal state to null when invoked, usable as a plain no-argument
 * callback.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.data.AnimeData

internal class ClearRemovalAction(
    private val removalState: MutableState<AnimeData?>,
) : () -> Unit {
    override fun invoke() {
        removalState.value = null
    }
}
