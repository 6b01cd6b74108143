/*
 * Copies the current header alpha state onto a graphics layer each time the layer block runs.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class HeaderAlphaLayer(
  private val headerAlpha: State<Float>,
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(layer: GraphicsLayerScope) {
    layer.alpha = headerAlpha.value
  }
}
