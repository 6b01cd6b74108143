package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BackdropDrawer(
    private val radial: Brush,
    private val vertical: Brush,
) : (DrawScope) -> Unit {
    override fun invoke(data: DrawScope) {
        // Order matters: the vertical brush is painted over the radial one.
        data.drawRect(radial)
        data.drawRect(vertical)
    }
}
