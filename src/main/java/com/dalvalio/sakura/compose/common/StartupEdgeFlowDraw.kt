/*
 * Draws a rotating sweep-gradient border as three strokes of the same rounded rectangle on the
 * native canvas: wide and faint, then medium, then thin and opaque. The shader is rotated by the
 * angle state about the center of the draw area, or held at 0 when motion is reduced.
 */
package com.dalvalio.sakura.compose.common

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp

@Suppress("DEPRECATION")
internal class StartupEdgeFlowDraw(
    private val matrix: Matrix,
    private val reducedMotion: Boolean,
    private val angle: State<Float>,
    private val shader: SweepGradient,
    private val paint: Paint,
    private val bounds: RectF,
    private val radius: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        matrix.setRotate(
            if (reducedMotion) 0f else angle.value,
            scope.size.width / 2f,
            scope.size.height / 2f,
        )
        // The matrix is reapplied on every draw so the shader follows the current angle.
        shader.setLocalMatrix(matrix)
        val canvas = scope.drawContext.canvas.nativeCanvas
        // Width and alpha are set before each pass because one Paint serves all three; alpha 22 of
        // 255 is under 9% opacity.
        paint.strokeWidth = scope.run { 16.dp.toPx() }
        paint.alpha = 22
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.strokeWidth = scope.run { 9.dp.toPx() }
        paint.alpha = 45
        canvas.drawRoundRect(bounds, radius, radius, paint)
        paint.strokeWidth = scope.run { 3.dp.toPx() }
        paint.alpha = 255
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }
}
