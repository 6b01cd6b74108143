package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics

/**
 * TV click on an already focusable [modifier]: the remote's centre/Enter key clicks on key-up, and a
 * held key (a repeat) is a long click instead, so one press never does both. Touch and
 * accessibility clicks reach the same callbacks. [onKeyEvent] sees every key first.
 */
@Composable
fun customClick(
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    onKeyEvent: ((KeyEvent) -> Boolean)?,
): Modifier {
    val click = rememberUpdatedState(onClick)
    val longClick = rememberUpdatedState(onLongClick)
    val handler = remember { TvClickKeyHandler(click, longClick) }
    val keyCallback = rememberUpdatedState(onKeyEvent)
    return modifier
        .onKeyEvent { event -> keyCallback.value?.invoke(event) == true || handler(event) }
        .pointerInput(Unit) {
            detectTapGestures(
                onLongPress = { longClick.value?.invoke() },
                onTap = { click.value() },
            )
        }
        .semantics {
            // Explicit receiver: the parameters of the same names must not shadow the semantics actions.
            this.onClick(label = null, action = { click.value(); true })
            if (longClick.value != null) this.onLongClick(label = null, action = { longClick.value?.invoke(); true })
        }
}
