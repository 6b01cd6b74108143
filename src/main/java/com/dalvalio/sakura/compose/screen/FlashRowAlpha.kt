/*
 * Dims the row alpha to 0.72 with a 90 ms fast-out-slow-in tween, which does not depend on
 * reducedMotion.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun flashRowAlpha(
    rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
) {
    // Alpha stays at 0.72 until another animateTo, such as fadeRowAlpha, moves it.
    rowTransitionAlpha.animateTo(
        targetValue = 0.72f,
        animationSpec = tween(
            durationMillis = 90,
            easing = FastOutSlowInEasing,
        ),
    )
}
