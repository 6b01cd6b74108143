/*
 * Layers the detail page background: a cross-fading still image, an optional preview video in the
 * same area, then two gradient scrims. The still is hidden with alpha rather than removed. This
 * happens only while a preview is given and previewFirstFrameReady is true. The player callbacks
 * below set that flag and clear it again.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import coil.compose.AsyncImage
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.HeroPreviewPlayer
import com.dalvalio.sakura.compose.common.rememberPosterImageRequest
import com.dalvalio.sakura.home.HeroPreviewSpec

/**
 * Art behind the hero: the anime's (or the focused related anime's) image, replaced by the
 * related preview once its first frame is ready. The still stays in layout under the video so
 * the swap back after a preview needs no new load. Decorative, so hidden from accessibility.
 */
@Composable
internal fun BoxScope.DetailBackdrop(
    backdrop: DetailBackdropState?,
    preview: HeroPreviewSpec?,
    previewFirstFrameReady: MutableState<Boolean>,
) {
    // Still, video and left scrim share this top-right area, 64% of the width and 80% of the
    // height, so they line up.
    val art = Modifier.align(Alignment.TopEnd).fillMaxWidth(0.64f).fillMaxHeight(0.8f)
    // Both conditions are needed: a ready flag left over with no preview must not hide the still.
    val hideStill = preview != null && previewFirstFrameReady.value
    Box(Modifier.matchParentSize().clearAndSetSemantics(DetailContentClearSemantics)) {
        // Animates only when backdrop changes; as a data class, equal key and URL mean no
        // transition, and a null state leaves the area empty.
        AnimatedContent(
            targetState = backdrop,
            transitionSpec = DetailBackdropTransition,
            modifier = art.then(if (hideStill) Modifier.graphicsLayer(DetailBackdropAlphaZero) else Modifier),
            label = "detail-backdrop",
        ) { state ->
            if (state != null) {
                // Decoded at 720×420 dp scaled by screen density, not at the image's full size.
                AsyncImage(
                    model = rememberPosterImageRequest(state.imageUrl, 720, 420),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        if (preview != null) {
            // Error and end both clear the ready flag, so the still becomes visible again.
            HeroPreviewPlayer(
                spec = preview,
                modifier = art,
                onReady = { previewFirstFrameReady.value = true },
                onError = { previewFirstFrameReady.value = false },
                onEnded = { previewFirstFrameReady.value = false },
            )
        }
        // Scrims keep the hero text readable over any art.
        Box(
            art.background(Brush.horizontalGradient(listOf(AulamaTvColors.background, Color.Transparent), endX = 520f)),
        )
        // Bottom scrim over the whole box: transparent down to 45% of the height, then fading to
        // the page background by 85%.
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(0.45f to Color.Transparent, 0.85f to AulamaTvColors.background),
            ),
        )
    }
}
