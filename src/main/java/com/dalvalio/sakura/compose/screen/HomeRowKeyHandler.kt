package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Up/Down on the rows area switches the shown row (one row at a time under the hero) instead of
 * letting focus search leave it. Up on the first row is not consumed, so focus goes to the top bar.
 */
internal class HomeRowKeyHandler(
    private val rowSteps: MutableSharedFlow<Int>,
    private val displayedRow: Int,
    private val rowCount: Int,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        val step = when (event.key) {
            Key.DirectionDown -> 1
            Key.DirectionUp -> -1
            else -> return false
        }
        if (displayedRow + step !in 0 until rowCount) return step > 0
        rowSteps.tryEmit(step)
        return true
    }
}
