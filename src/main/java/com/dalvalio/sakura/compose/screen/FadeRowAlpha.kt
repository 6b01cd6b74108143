/*
 * Animates the row alpha to fully opaque, using the fade spec that AulamaMotion builds from 200
 * and reducedMotion.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import com.dalvalio.sakura.compose.common.AulamaMotion

internal suspend fun fadeRowAlpha(
    rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
    reducedMotion: Boolean,
) {
    // Starting this cancels any animation already running on this Animatable.
    rowTransitionAlpha.animateTo(
        targetValue = 1f,
        animationSpec = AulamaMotion.fade(200, reducedMotion),
    )
}
