/*
 * Builds the animated swap used when the focused anime summary changes; the scope is never read,
 * so every change looks the same regardless of which anime comes or goes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

import com.dalvalio.sakura.data.AnimeData

internal object TimelineFocusSummaryTransition : (@JvmSuppressWildcards AnimatedContentTransitionScope<AnimeData>) -> @JvmSuppressWildcards ContentTransform {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<AnimeData>): ContentTransform {
        // For a 1400 px wide container, the new summary starts 50 px to the right and fades in
        // after a 45 ms delay; the old one only fades out over 160 ms, with no slide.
        return (fadeIn(
            animationSpec = tween(
                durationMillis = 270,
                delayMillis = 45,
                easing = FastOutSlowInEasing,
            ),
            initialAlpha = 0f,
        ) + slideInHorizontally(
            animationSpec = tween(durationMillis = 280, easing = FastOutSlowInEasing),
            initialOffsetX = { fullWidth -> fullWidth / 28 },
        )) togetherWith fadeOut(
            animationSpec = tween(durationMillis = 160, easing = FastOutSlowInEasing),
            targetAlpha = 0f,
        )
    }
}
