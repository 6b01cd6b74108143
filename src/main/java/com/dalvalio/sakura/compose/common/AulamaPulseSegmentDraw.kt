/*
 * Draws a progress track: a translucent outline-colored rounded rectangle over the whole area,
 * then a brush-filled segment of fixed width and full height, shifted right by travel times the
 * progress value.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class AulamaPulseSegmentDraw(
    private val cornerRadius: CornerRadius,
    private val travel: Float,
    private val motionReduced: Boolean,
    private val progress: State<Float>,
    private val segmentBrush: Brush,
    private val segmentWidth: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRoundRect(
            color = AulamaTvColors.outline.copy(alpha = 0.42f),
            cornerRadius = cornerRadius,
        )
        // With reduced motion the segment stays at half the travel, so travel 200 gives offset 100
        // whatever the progress is.
        val offset = travel * if (motionReduced) 0.5f else progress.value
        scope.drawContext.transform.translate(left = offset)
        try {
            scope.drawRoundRect(
                brush = segmentBrush,
                size = Size(segmentWidth, scope.size.height),
                cornerRadius = cornerRadius,
            )
        } finally {
            // Undoing the shift in finally keeps later drawing in this scope unshifted, even if
            // drawing the segment throws.
            scope.drawContext.transform.translate(left = -offset)
        }
    }
}
