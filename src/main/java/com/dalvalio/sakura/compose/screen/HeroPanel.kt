/*
 * Draws the hero at the top of home: an optional muted preview player in the right 62% of the
 * panel, with an animated swap of artwork and text above it. The caller owns all the state. It
 * passes the hero and the candidate list that sets the slide direction. It also passes a loaded
 * description and a preview spec, the spec only once the preview is armed. The player's ready and
 * stop callbacks go back to the caller, which turns them into the reveal value that HeroContent
 * reads to fade its artwork over the video.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.HeroPreviewPlayer
import com.dalvalio.sakura.compose.common.NewEpisodeBadge
import com.dalvalio.sakura.compose.common.PosterRatingBadge
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.rememberPosterImageRequest
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.HeroPreviewSpec

/**
 * The focused anime at the top of home: artwork on the right, title and facts on the left, and,
 * once armed, a muted preview under the artwork that fades the artwork out as its first frame
 * arrives ([previewReveal] 0..1). Moving between heroes slides in the direction of travel.
 */
@Composable
internal fun HeroPanel(
    hero: AnimeData?,
    candidates: List<AnimeData>,
    description: String,
    previewSpec: HeroPreviewSpec?,
    onPreviewReady: () -> Unit,
    onPreviewStopped: () -> Unit,
    modifier: Modifier = Modifier,
    previewReveal: () -> Float = HeroPanelZeroReveal,
) {
    // The player is the first child of the Box, so the artwork, gradient and text that follow are
    // drawn over it.
    Box(modifier) {
        // With no spec the player is not in composition at all, so each time a spec arrives it is
        // composed anew.
        if (previewSpec != null) {
            // Volume is fixed at zero. An error and a natural end both report a stop, which lets
            // the caller drop the first-frame flag and fade the artwork back in.
            HeroPreviewPlayer(
                spec = previewSpec,
                modifier = Modifier.align(Alignment.TopEnd).fillMaxHeight().fillMaxWidth(0.62f),
                volume = { 0f },
                onReady = onPreviewReady,
                onError = { onPreviewStopped() },
                onEnded = onPreviewStopped,
            )
        }
        // A transition runs only when the item key changes, so a new object for the same anime
        // doesn't animate. Direction comes from candidate order: going from index 2 to 5 gives 1,
        // which enters a small step from the right and leaves to the left; 5 to 2 gives -1. An
        // outgoing anime missing from the list has index -1, so any move away from it counts as
        // forward. Entry takes 320 ms and exit takes 220 ms, both with a fade.
        AnimatedContent(
            targetState = hero,
            contentKey = { it?.let(HeroPanelItemKey) },
            transitionSpec = {
                val from = candidates.indexOf(initialState)
                val direction = if (candidates.indexOf(targetState) >= from) 1 else -1
                (slideInHorizontally(tween(320), HeroSlideInOffset(direction)) + fadeIn(tween(320))) togetherWith
                    (slideOutHorizontally(tween(220), HeroSlideOutOffset(direction)) + fadeOut(tween(220)))
            },
            label = "hero",
        ) { shown ->
            if (shown != null) HeroContent(shown, description, previewReveal)
        }
    }
}

/**
 * Lays out one hero. During a transition both the outgoing and the incoming hero are composed with
 * this, and both read the same reveal value.
 */
@Composable
private fun HeroContent(hero: AnimeData, description: String, previewReveal: () -> Float) {
    Box(Modifier.fillMaxSize()) {
        // Takes the same right 62% as the preview player, so the video sits exactly under the
        // artwork. The layer is driven by the reveal lambda rather than a plain alpha value.
        AsyncImage(
            model = rememberPosterImageRequest(hero.imageUrl, 600, 340),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .fillMaxHeight()
                .fillMaxWidth(0.62f)
                .graphicsLayer(HeroPanelRevealAlpha(previewReveal)),
        )
        // Keeps the text readable where it overlaps the artwork or the video.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(listOf(AulamaTvColors.background, AulamaTvColors.background.copy(alpha = 0.7f), Color.Transparent))
            )
        )
        // The text takes the left half of the panel, which is the part the gradient keeps dark.
        Column(
            modifier = Modifier.fillMaxWidth(0.5f).padding(start = 48.dp, top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                NewEpisodeBadge(hero.newEpisodeBadge)
                PosterRatingBadge(hero.rating)
            }
            // Titles longer than two lines are cut with an ellipsis.
            Text(
                text = localizedText(hero.title),
                style = MaterialTheme.typography.headlineLarge,
                color = AulamaTvColors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Blank facts are dropped before joining. A year and tags with a blank episode give
            // "year · tags"; all three blank give an empty string, and no facts line is shown.
            val facts = listOf(hero.year, hero.currentEpisode, hero.tags).filter { it.isNotBlank() }.joinToString(" · ")
            if (facts.isNotEmpty()) {
                Text(text = localizedText(facts), color = AulamaTvColors.textSecondary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            }
            // The hero's own description wins, and the loaded one is used only when it is blank.
            // With both empty, the Text is still composed, but empty.
            Text(
                text = localizedText(hero.description.ifBlank { description }),
                color = AulamaTvColors.textSecondary,
                fontSize = 15.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
