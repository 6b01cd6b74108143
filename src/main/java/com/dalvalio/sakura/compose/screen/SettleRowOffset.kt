/*
 * Returns the row offset to 0 with the spring that AulamaMotion.settleSpring builds from
 * reducedMotion.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import com.dalvalio.sakura.compose.common.AulamaMotion

internal suspend fun settleRowOffset(
    rowTransitionOffset: Animatable<Float, AnimationVector1D>,
    reducedMotion: Boolean,
) {
    // Starting this cancels any offset animation still running, such as a nudge.
    rowTransitionOffset.animateTo(
        targetValue = 0f,
        animationSpec = AulamaMotion.settleSpring(reducedMotion),
    )
}
