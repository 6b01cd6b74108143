/*
 * Splits a confirm key into press and hold: a first KeyDown arms a press, a repeated KeyDown fires
 * the long click at most once, and KeyUp clicks only if no long click fired. Every confirm-key
 * event is consumed, and any other key passes through.
 */
package com.dalvalio.sakura.compose.common

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.KeyEvent.KEYCODE_NUMPAD_ENTER
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private val ConfirmKeyCodes = setOf(KEYCODE_DPAD_CENTER, KEYCODE_ENTER, KEYCODE_NUMPAD_ENTER)

/** Centre, Enter or numpad Enter: the keys that click on a TV remote. */
internal fun KeyEvent.isConfirmKey(): Boolean = key.nativeKeyCode in ConfirmKeyCodes

/** Key part of [customClick]: tells a press (click on up) from a hold (long click on repeat). */
internal class TvClickKeyHandler(
    private val onClick: State<() -> Unit>,
    private val onLongClick: State<(() -> Unit)?>,
) : (KeyEvent) -> Boolean {
    /**
     * Set only by a first KeyDown, so a lone KeyUp whose KeyDown went elsewhere does not click.
     */
    private var pressed = false
    private var longFired = false

    override fun invoke(event: KeyEvent): Boolean {
        if (!event.isConfirmKey()) return false
        when (event.type) {
            KeyEventType.KeyDown -> {
                // Android's repeatCount is 0 on the first down event and grows while the key is
                // held.
                val repeat = event.nativeKeyEvent.repeatCount > 0
                if (!repeat) {
                    pressed = true
                    longFired = false
                } else if (pressed && !longFired && onLongClick.value != null) {
                    longFired = true
                    onLongClick.value?.invoke()
                }
            }
            KeyEventType.KeyUp -> {
                if (pressed && !longFired) onClick.value()
                pressed = false
            }
        }
        return true
    }
}
