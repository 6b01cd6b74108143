/*
 * Supplies the cross-fade for AnimatedContent whenever its nullable DetailBackdropState target
 * changes. The scope argument is never read, so every change, including to or from null, gets the
 * same transform.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal object DetailBackdropTransition :
    (AnimatedContentTransitionScope<DetailBackdropState?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<DetailBackdropState?>): ContentTransform {
        // The outgoing backdrop is gone after 300 ms, while the incoming one keeps fading in until
        // 420 ms.
        return (
            fadeIn(
                initialAlpha = 0f,
                animationSpec = tween(
                    durationMillis = 420,
                    easing = FastOutSlowInEasing,
                ),
            ) togetherWith
                fadeOut(
                    targetAlpha = 0f,
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutSlowInEasing,
                    ),
                )
            )
    }
}
