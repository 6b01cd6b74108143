package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Preview key handler of the episode row: over-fast repeats are swallowed first, then up and down
 * leave the row through the page's own transitions instead of the default focus search.
 */
internal class RapidDpadKeyHandler(
    private val onNavigateUp: () -> Unit,
    private val onNavigateDown: () -> Unit,
    private val consumeRapidDpad: (KeyEvent) -> Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (consumeRapidDpad(event)) return true
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> true.also { onNavigateUp() }
            Key.DirectionDown -> true.also { onNavigateDown() }
            else -> false
        }
    }
}
