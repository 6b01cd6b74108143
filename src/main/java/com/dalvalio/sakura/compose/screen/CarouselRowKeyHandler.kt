/*
 * Handles keys for a focused looping row. Confirm keys are always consumed and open the selected
 * item on release. LEFT and RIGHT post a step of -1 or 1 to moveEvents. UP and DOWN are consumed
 * only when onRowStep reports that it handled them.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.dalvalio.sakura.compose.common.isConfirmKey
import kotlinx.coroutines.flow.MutableSharedFlow

/** D-pad of a focused looping row: LEFT/RIGHT step, Enter opens on key-up, [onRowStep] may take UP/DOWN. */
internal class CarouselRowKeyHandler(
    private val moveEvents: MutableSharedFlow<Int>,
    private val onRowStep: ((Int) -> Boolean)?,
    private val onOpenSelected: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.isConfirmKey()) {
            if (event.type == KeyEventType.KeyUp) onOpenSelected()
            return true
        }
        // Non-confirm KeyUp events pass through unhandled.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // tryEmit's result is ignored: a step that cannot be buffered is dropped, but the key
            // is still consumed.
            Key.DirectionLeft -> moveEvents.tryEmit(-1).let { true }
            Key.DirectionRight -> moveEvents.tryEmit(1).let { true }
            Key.DirectionUp -> onRowStep?.invoke(-1) == true
            Key.DirectionDown -> onRowStep?.invoke(1) == true
            else -> false
        }
    }
}
