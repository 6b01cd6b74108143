/*
 * Reads heroSwap inside the graphics layer at draw time, so alpha is one minus AulamaMotion.unit
 * of heroSwap times 1.8.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dalvalio.sakura.compose.common.AulamaMotion

internal class DetailContentHeroAlpha(
    private val heroSwap: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.alpha = 1f - AulamaMotion.unit(heroSwap.value * 1.8f)
    }
}
