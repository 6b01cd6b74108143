/*
 * Puts a row back at rest by starting two coroutines in the receiver scope: one fades alpha to 1
 * and one settles the offset to 0.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.fadeAndSettleRow(
    rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
    reducedMotion: Boolean,
    rowTransitionOffset: Animatable<Float, AnimationVector1D>,
) {
    // The two launches run at the same time, and neither job is returned to the caller.
    launch {
        fadeRowAlpha(rowTransitionAlpha, reducedMotion)
    }
    launch {
        settleRowOffset(rowTransitionOffset, reducedMotion)
    }
}
