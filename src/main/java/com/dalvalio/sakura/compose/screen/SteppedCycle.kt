package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

/**
 * A 0..1 cycle that moves on a plain timer (about 12 steps a second) instead of on every display
 * frame: the TV may sit on the brand or the code screen for minutes, and these indicators need
 * no more. bounce runs 0..1..0 instead of restarting at 0.
 */
@Composable
internal fun rememberSteppedCycle(periodMs: Long, bounce: Boolean = false): State<Float> {
    val value = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(periodMs, bounce) {
        var elapsed = 0L
        while (true) {
            delay(STEP_MS)
            elapsed += STEP_MS
            val phase = (elapsed % (if (bounce) 2 * periodMs else periodMs)).toFloat() / periodMs
            value.floatValue = if (phase > 1f) 2f - phase else phase
        }
    }
    return value
}

private const val STEP_MS = 80L
