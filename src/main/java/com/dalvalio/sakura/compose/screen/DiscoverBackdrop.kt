/*
 * Draws the given artwork URL as a dim, full-screen crop behind the page and fades its lower part
 * into the page background with a gradient. Whenever the URL changes, the old and new artwork
 * crossfade.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.rememberPosterImageRequest

/** Dim artwork of the poster the focus rests on, behind the grid; */
@Composable
internal fun DiscoverBackdrop(artworkUrl: String, reducedMotion: Boolean) {
    // The crossfade is keyed on the URL string, so each new URL fades in over 420 ms. With
    // reducedMotion the tween is 0 ms, which makes it an instant swap.
    Crossfade(
        targetState = artworkUrl,
        animationSpec = tween(if (reducedMotion) 0 else 420),
        label = "discover-backdrop",
    ) { url ->
        if (url.isNotBlank()) {
            // A blank URL composes nothing in this slot, so the previous artwork fades out to an
            // empty background.
            Box(Modifier.fillMaxSize()) {
                // The image is requested at 480x720 and cropped to fill the screen. Alpha 0.22
                // keeps it faint under the grid.
                AsyncImage(
                    model = rememberPosterImageRequest(url, 480, 720),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize().alpha(0.22f),
                )
                // The overlay runs from the background colour at 35% opacity at the top to the
                // solid background at the bottom, so the artwork vanishes towards the lower edge.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.verticalGradient(listOf(AulamaTvColors.background.copy(alpha = 0.35f), AulamaTvColors.background))
                    )
                )
            }
        }
    }
}
