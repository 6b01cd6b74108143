/*
 * Draws a 220 by 4 dp track with a gradient segment 30% of its width. The segment is placed by a
 * stepped 1400 ms cycle with bounce on, and AulamaPulseSegmentDraw does the drawing.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.compose.common.AulamaPulseSegmentDraw
import com.dalvalio.sakura.compose.common.AulamaTvColors

/** The "still waiting" bar under the code: a segment that sweeps the track while the phone has not answered. */
@Composable
internal fun LoginPulseBar(modifier: Modifier = Modifier) {
    val reducedMotion = rememberReducedMotion()
    val progress = rememberSteppedCycle(1_400L, bounce = true)
    Box(
        modifier.width(220.dp).height(4.dp).drawWithCache {
            // At 220dp wide, the segment is 66dp, leaving 154dp of travel, which is passed as the
            // second argument below.
            val segmentWidth = size.width * 0.3f
            val brush = Brush.horizontalGradient(listOf(AulamaTvColors.accent.copy(alpha = 0.2f), AulamaTvColors.accent))
            // A corner radius of half the height gives round ends. reducedMotion and the cycle
            // progress are passed through to the draw step.
            onDrawBehind(
                AulamaPulseSegmentDraw(CornerRadius(size.height / 2), size.width - segmentWidth, reducedMotion, progress, brush, segmentWidth),
            )
        },
    )
}
