/*
 * Draws the startup brand: the app name and a localised tagline centred on the background colour,
 * with a sweep-gradient stroke around the edges behind them. A stepped 4-second cycle drives an
 * angle state that goes to StartupEdgeFlowDraw, together with the shader, paint, bounds,
 * reduced-motion flag and a reusable Matrix. drawWithCache builds those drawing objects when the
 * size changes rather than on every frame.
 */
package com.dalvalio.sakura.compose.screen

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.StartupEdgeFlowDraw
import com.dalvalio.sakura.compose.common.localizedText

/** The brand shown while the app starts: the name inside a slowly turning edge glow. */
@Composable
internal fun StartupBrandScreen() {
    val reducedMotion = rememberReducedMotion()
    // A 0..1 value that completes one turn every 4000 ms, advancing in 80 ms steps.
    val cycle = rememberSteppedCycle(4_000L)
    // Degrees of the turn, for example 0.25 → 90°. The State object itself is handed to the draw,
    // so the cache block never reads it and is not rebuilt on each step.
    val angle = remember { derivedStateOf { cycle.value * 360f } }
    Box(
        Modifier.fillMaxSize().background(AulamaTvColors.background).padding(24.dp).drawWithCache {
            // Keeps the stroke 8 dp inside the box edge on every side.
            val inset = 8.dp.toPx()
            // Accent, background, accent around the sweep; with null positions the three colours
            // are spread evenly, so the glow fades out and back in at the far side.
            val colors = intArrayOf(AulamaTvColors.accent.toArgb(), AulamaTvColors.background.toArgb(), AulamaTvColors.accent.toArgb())
            // Centred on the box, so rotating the gradient turns the glow around the middle of the
            // screen.
            val shader = SweepGradient(size.width / 2f, size.height / 2f, colors, null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                this.shader = shader
            }
            val bounds = RectF(inset, inset, size.width - inset, size.height - inset)
            onDrawBehind(StartupEdgeFlowDraw(Matrix(), reducedMotion, angle, shader, paint, bounds, 24.dp.toPx()))
        },
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.app_name), color = AulamaTvColors.textPrimary, fontSize = 44.sp)
            Text(localizedText("動畫，隨時開播"), color = AulamaTvColors.textSecondary, fontSize = 16.sp)
        }
    }
}
