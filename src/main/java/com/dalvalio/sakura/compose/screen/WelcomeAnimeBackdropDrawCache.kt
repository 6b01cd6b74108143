/*
 * Builds the two backdrop brushes inside a draw cache and hands them to WelcomeAnimeAccentGlow for
 * drawing behind content. The horizontal stops are placed relative to artworkStart, a fraction of
 * the width. Brushes are created once per cache pass rather than on every draw.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.dalvalio.sakura.compose.common.AulamaTvColors

internal class WelcomeAnimeBackdropDrawCache(
    private val artworkStart: Float,
    private val accent: () -> Color,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        val background = AulamaTvColors.background
        // With artworkStart 0.5: alpha 0.6 at 0, 0.9 at 0.35, opaque at 0.5, then 0.70, 0.30 and
        // 0.08 at 0.57, 0.65 and 0.74, and transparent from 0.8.
        val horizontal =
            Brush.horizontalGradient(
                0f to background.copy(alpha = 0.6f),
                artworkStart * 0.7f to background.copy(alpha = 0.9f),
                artworkStart to background,
                artworkStart + 0.07f to background.copy(alpha = 0.70f),
                artworkStart + 0.15f to background.copy(alpha = 0.30f),
                artworkStart + 0.24f to background.copy(alpha = 0.08f),
                artworkStart + 0.3f to Color.Transparent
            )
        // Darkens the top lightly and the bottom strongly, leaving the band from 22 to 56 percent
        // of the height clear.
        val vertical =
            Brush.verticalGradient(
                0f to background.copy(alpha = 0.3f),
                0.22f to Color.Transparent,
                0.56f to Color.Transparent,
                1f to background.copy(alpha = 0.94f)
            )
        return scope.onDrawBehind(WelcomeAnimeAccentGlow(horizontal, vertical, accent))
    }
}
