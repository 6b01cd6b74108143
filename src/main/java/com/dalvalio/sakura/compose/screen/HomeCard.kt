/*
 * Builds a fixed 132×188 dp home poster that tracks its own focus and animates two values from it.
 * The first is an alpha whose target previewCardAlpha computes from focus and the row's preview
 * flags. The second is a lift that goes from 0 to 1. Both feed one graphics layer. The inner
 * VideoCard handles clicks and reports focus, and the badges are drawn over it.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.compose.common.NewEpisodeBadge
import com.dalvalio.sakura.compose.common.PosterRatingBadge
import com.dalvalio.sakura.compose.common.VideoCard
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.previewCardAlpha

/**
 * A poster in a home row. The row's other cards dim while the hero preview plays, and the focused
 * card lifts (the card's own focus scale is off so the two don't add up).
 */
@Composable
internal fun HomeCard(
    anime: AnimeData,
    modifier: Modifier,
    dimUnselected: Boolean,
    previewActive: Boolean,
    previewEnabled: Boolean,
    reducedMotion: Boolean,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    // Set by onFocusChanged below. hasFocus stays true while the VideoCard inside the Box holds
    // focus.
    var focused by remember { mutableStateOf(false) }
    // A 240 ms fade, shaped by the reduced-motion flag.
    val cardAlpha = animateFloatAsState(
        targetValue = previewCardAlpha(true, focused, dimUnselected, previewActive, previewEnabled),
        animationSpec = AulamaMotion.fade(240, reducedMotion),
        label = "home-card-alpha",
    )
    // 1 while focused and 0 otherwise, animated with the focus spring, which also takes the
    // reduced-motion flag.
    val lift = animateFloatAsState(
        targetValue = if (focused) 1f else 0f,
        animationSpec = AulamaMotion.focusSpring(reducedMotion),
        label = "home-card-lift",
    )
    // The layer object is remembered against the two State holders, which stay the same across
    // recompositions, so it is built once per card.
    Box(
        modifier = modifier
            .size(width = 132.dp, height = 188.dp)
            .graphicsLayer(remember(cardAlpha, lift) { CardGraphicsLayer(cardAlpha, lift) })
            .onFocusChanged { focused = it.hasFocus }
    ) {
        // The card's focus report becomes the hero-follow event, and its click opens the anime's
        // details.
        VideoCard(
            modifier = Modifier.fillMaxSize(),
            imageUrl = anime.imageUrl,
            title = anime.title,
            subTitle = anime.currentEpisode,
            focusScale = 1f,
            onFocused = onFocused,
            onClick = onClick,
        )
        // The badges are later children of the Box, so they draw over the poster: one at the
        // top-left, the other 48 dp above the bottom-right.
        NewEpisodeBadge(anime.newEpisodeBadge, Modifier.align(Alignment.TopStart).padding(8.dp))
        PosterRatingBadge(anime.rating, Modifier.align(Alignment.BottomEnd).padding(bottom = 48.dp, end = 8.dp))
    }
}
