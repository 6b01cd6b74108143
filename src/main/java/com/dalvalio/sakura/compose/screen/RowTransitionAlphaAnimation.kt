/*
 * Fades the row transition alpha to 0.72 over 90 ms with FastOutSlowInEasing, suspending until the
 * animation ends.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class RowTransitionAlphaAnimation(
    private val rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
) {
    suspend fun animate() {
        // Starts from whatever value the Animatable currently holds.
        rowTransitionAlpha.animateTo(
            targetValue = 0.72f,
            animationSpec = tween(90, easing = FastOutSlowInEasing),
        )
    }
}
