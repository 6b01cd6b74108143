/*
 * Nudges a row in two coroutines that run at the same time: one dims its alpha and one shifts its
 * offset against the sign of delta.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.nudgeRow(
    rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
    rowTransitionOffset: Animatable<Float, AnimationVector1D>,
    delta: Int,
): Job {
    launch {
        flashRowAlpha(rowTransitionAlpha)
    }
    // Only the offset job is returned, so cancelling or joining it leaves the alpha flash alone.
    return launch {
        nudgeRowOffset(rowTransitionOffset, delta)
    }
}
