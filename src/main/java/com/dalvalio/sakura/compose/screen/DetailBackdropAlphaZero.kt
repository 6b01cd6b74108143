/*
 * A graphics-layer block that makes any layer it is applied to fully transparent.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object DetailBackdropAlphaZero : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.alpha = 0f
    }
}
