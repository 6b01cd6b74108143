/*
 * Paints a full-size backdrop as two stacked rectangles, shaped as a draw lambda.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BackdropDrawer(
    private val radial: Brush,
    private val vertical: Brush,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The radial brush is drawn first, so the vertical brush layers over it.
        drawScope.drawRect(radial)
        drawScope.drawRect(vertical)
    }
}
