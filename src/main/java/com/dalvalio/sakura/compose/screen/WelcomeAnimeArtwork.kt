/*
 * Renders a welcome item's poster in a full-size box, pinned to the top-right corner, artworkWidth
 * wide and full height, and cropped to fill that slot. The image request always asks for a 960 by
 * 1440 dp poster, whatever artworkWidth is.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

import coil.compose.AsyncImage

import com.dalvalio.sakura.compose.common.rememberPosterImageRequest
import com.dalvalio.sakura.data.AnimeData

/**
 * artworkWidth fixes only the image width; its height always follows the box's full height.
 */
internal class WelcomeAnimeArtwork(private val artworkWidth: Dp) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, item: AnimeData) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // ContentScale.Crop keeps the poster's aspect ratio and trims the overflow instead of
            // stretching the image to the slot.
            AsyncImage(
                    model =
                            rememberPosterImageRequest(
                                    data = item.imageUrl,
                                    requestedWidthDp = 960,
                                    requestedHeightDp = 1_440
                            ),
                    contentDescription = null,
                    modifier =
                            Modifier.align(Alignment.TopEnd)
                                    .width(artworkWidth)
                                    .fillMaxHeight(),
                    contentScale = ContentScale.Crop
            )
        }
    }
}
