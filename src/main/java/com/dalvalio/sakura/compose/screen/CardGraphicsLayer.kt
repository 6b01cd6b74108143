/*
 * Copies the card alpha state onto a graphics layer and scales it uniformly by lift, so lift 0
 * gives 1.0, 0.5 gives 1.035 and 1 gives 1.07.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class CardGraphicsLayer(
  private val cardAlpha: State<Float>,
  private val lift: State<Float>,
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(layer: GraphicsLayerScope) {
    layer.alpha = cardAlpha.value
    val scale = 1f + lift.value * (1.07f - 1f)
    layer.scaleX = scale
    layer.scaleY = scale
  }
}
