/*
 * Turns key-down presses of the up and down arrows into animated scrolls of a ScrollState,
 * launched in the given coroutine scope. The class is itself a (KeyEvent) -> Boolean, so invoke
 * only forwards to onKey, and a true result marks the key as consumed.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Scrolls the description by a fixed step on up/down key presses.
internal class DescriptionDialogKeyHandler(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
) : (KeyEvent) -> Boolean {
    fun onKey(event: KeyEvent): Boolean {
        // Key-up events return false, so each press scrolls once.
        if (event.type != KeyEventType.KeyDown) return false
        val step = 82f
        val delta = when (event.key) {
            Key.DirectionUp -> -step
            Key.DirectionDown -> step
            else -> return false
        }
        // The animation runs on its own, so onKey returns true before it finishes.
        scope.launch {
            scrollState.animateScrollBy(delta)
        }
        return true
    }

    override fun invoke(keyEvent: KeyEvent): Boolean {
        return onKey(keyEvent)
    }
}
