/*
 * A graphics-layer block that fades the panel out as the reveal grows, setting alpha to one minus
 * AulamaMotion.unit of the current previewReveal value.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.graphics.GraphicsLayerScope

import com.dalvalio.sakura.compose.common.AulamaMotion

internal class HeroPanelRevealAlpha(
    private val previewReveal: () -> Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) = scope.run {
        alpha = 1f - AulamaMotion.unit(previewReveal())
    }
}
