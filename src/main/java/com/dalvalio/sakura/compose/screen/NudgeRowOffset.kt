/*
 * Shifts the row offset 12 units against the sign of delta with a 90 ms tween, the same duration
 * as flashRowAlpha.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun nudgeRowOffset(
    rowTransitionOffset: Animatable<Float, AnimationVector1D>,
    delta: Int,
) {
    // A delta of 3 gives -12, while a delta of 0 or -2 gives +12, so zero is treated like a
    // negative delta.
    rowTransitionOffset.animateTo(
        targetValue = if (delta > 0) -12f else 12f,
        animationSpec = tween(
            durationMillis = 90,
            easing = FastOutSlowInEasing,
        ),
    )
}
