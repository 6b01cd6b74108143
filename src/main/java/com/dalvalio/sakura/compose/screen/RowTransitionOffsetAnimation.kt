/*
 * Slides the row transition offset 12 units against the move direction over 90 ms, suspending
 * until the animation finishes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class RowTransitionOffsetAnimation(
    private val rowTransitionOffset: Animatable<Float, AnimationVector1D>,
    private val delta: Int,
) {
    suspend fun animate() {
        // A positive delta targets -12, and a zero or negative delta targets 12.
        val direction = if (delta > 0) -12f else 12f
        rowTransitionOffset.animateTo(
            targetValue = direction,
            animationSpec = tween(90, easing = FastOutSlowInEasing),
        )
    }
}
