/*
 * Defines the AnimatedContent swap between welcome items. The incoming item fades in while scaling
 * down from 104 percent, and the outgoing item fades out. All three animations last
 * transitionDuration milliseconds.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.data.AnimeData

/**
 * transitionDuration is shared by every tween, so entry and exit start and finish together.
 */
internal class WelcomeAnimeContentTransform(private val transitionDuration: Int) :
        (AnimatedContentTransitionScope<AnimeData>) -> ContentTransform {
    /**
     * The transition scope is never consulted, so the same transform applies whichever item
     * arrives or leaves. Only the scale uses the emphasized decelerate easing, so it settles more
     * gently than the fade.
     */
    override fun invoke(transitionScope: AnimatedContentTransitionScope<AnimeData>): ContentTransform =
            fadeIn(
                    animationSpec =
                            tween(
                                    durationMillis = transitionDuration,
                                    easing = AulamaMotion.standard
                            )
            ) +
                    scaleIn(
                            animationSpec =
                                    tween(
                                            durationMillis = transitionDuration,
                                            easing = AulamaMotion.emphasizedDecelerate
                                    ),
                            initialScale = 1.04f
                    ) togetherWith
                    /**
                     * The leaving item only fades, with standard easing; no scale is applied to
                     * it.
                     */
                    fadeOut(
                            animationSpec =
                                    tween(
                                            durationMillis = transitionDuration,
                                            easing = AulamaMotion.standard
                                    )
                    )
}
