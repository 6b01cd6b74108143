/*
 * Draws the welcome backdrop behind content. It first fills the whole area with two prebuilt
 * gradient rectangles, then adds a radial glow tinted by the accent colour. The accent lambda is
 * read on every draw, so a changed colour shows without rebuilding the brushes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class WelcomeAnimeAccentGlow(
    private val horizontal: Brush,
    private val vertical: Brush,
    private val accent: () -> Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(brush = horizontal)
        scope.drawRect(brush = vertical)
        // Only the glow depends on the accent; its tint fades from 10 to 4 percent alpha and then
        // to transparent.
        val accentColor = accent()
        // The centre sits at 82 percent of the width and 42 percent of the height, with a radius
        // of 55 percent of the width; on a 1920x1080 canvas that is (1574.4, 453.6) with radius
        // 1056.
        scope.drawRect(
                brush =
                        Brush.radialGradient(
                                colors =
                                        listOf(
                                                accentColor.copy(alpha = 0.10f),
                                                accentColor.copy(alpha = 0.04f),
                                                Color.Transparent
                                        ),
                                center =
                                        Offset(
                                                x = scope.size.width * 0.82f,
                                                y = scope.size.height * 0.42f
                                        ),
                                radius = scope.size.width * 0.55f
                        )
        )
    }
}
