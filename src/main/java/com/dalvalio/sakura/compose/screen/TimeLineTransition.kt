/*
 * Builds the animated switch between integer-keyed timeline states, such as days, with a slide
 * direction chosen by comparing the target state with the initial one.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal object TimeLineTransition : (@JvmSuppressWildcards AnimatedContentTransitionScope<Int>) -> @JvmSuppressWildcards ContentTransform {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<Int>): ContentTransform {
        // Equal states count as forward, so a repeat of the same state slides like a move to a
        // later one.
        val direction = if (transitionScope.targetState >= transitionScope.initialState) 1 else -1
        // For a 1800 px wide container moving forward, the new content starts 100 px to the right
        // and fades in after 55 ms, while the old one shifts -81 px (integer division truncates)
        // and fades out in 150 ms.
        return (fadeIn(
            animationSpec = tween(durationMillis = 240, delayMillis = 55, easing = FastOutSlowInEasing),
            initialAlpha = 0f,
        ) + slideInHorizontally(
            animationSpec = tween(durationMillis = 260, easing = FastOutSlowInEasing),
            initialOffsetX = { fullWidth -> fullWidth * direction / 18 },
        )) togetherWith (fadeOut(
            animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
            targetAlpha = 0f,
        ) + slideOutHorizontally(
            animationSpec = tween(durationMillis = 180, easing = FastOutSlowInEasing),
            targetOffsetX = { fullWidth -> -direction * fullWidth / 22 },
        ))
    }
}
