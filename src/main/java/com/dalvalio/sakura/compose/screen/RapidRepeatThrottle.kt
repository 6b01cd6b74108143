package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * Swallows held-key repeats that come faster than minIntervalMs, so a held DPAD moves at a pace
 * the rows can animate; a first press always passes.
 */
internal class RapidRepeatThrottle(private val minIntervalMs: Long) : (KeyEvent) -> Boolean {
    private var lastPassedAt = 0L

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        val native = event.nativeKeyEvent
        if (native.repeatCount > 0 && native.eventTime - lastPassedAt < minIntervalMs) return true
        lastPassedAt = native.eventTime
        return false
    }
}
