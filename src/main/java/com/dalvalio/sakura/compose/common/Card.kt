/*
 * Composables that draw a focusable TV poster card and two pill-shaped text badges. In VideoCard,
 * focus comes from the card's own focus node or from the externallyFocused flag, and it drives the
 * scale, shadow, border and accent colour. The accent comes from focusAccent if one is passed,
 * otherwise from a colour captured when focus arrives, otherwise from the artwork. A focus-keyed
 * effect waits 220 ms before the artwork colour is requested. AsyncImage's onSuccess callback
 * gates the accent-coloured border and the shadow.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

@Composable
fun NewEpisodeBadge(
    label: String,
    modifier: Modifier = Modifier
) {
    // A blank or whitespace-only label makes the badge draw nothing at all, not an empty pill.
    if (label.isBlank()) return
    Text(
        text = localizedText(label),
        modifier = modifier
            .wrapContentWidth()
            .clip(RoundedCornerShape(50))
            .background(Color(0xFFE92E6E))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelMedium.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        ),
        maxLines = 1,
        overflow = TextOverflow.Clip
    )
}

@Composable
fun PosterRatingBadge(
    rating: String,
    modifier: Modifier = Modifier
) {
    // A blank rating draws nothing, so callers can pass an empty string instead of skipping the
    // call.
    if (rating.isBlank()) return
    Text(
        text = "★ $rating",
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(Color(0xE65A3649))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color(0xFFFFDFEA),
        style = MaterialTheme.typography.labelMedium.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        ),
        maxLines = 1
    )
}

@Composable
fun VideoCard(
    modifier: Modifier = Modifier,
    imageUrl: String,
    title: String,
    subTitle: String = "",
    sourceName: String = "",
    focusScale: Float = 1.06f,
    isFocusable: Boolean = true,
    externallyFocused: Boolean = false,
    showFocusFrame: Boolean = true,
    showScrim: Boolean = true,
    focusAccent: Color? = null,
    posterWidthPx: Int = 420,
    posterHeightPx: Int = 600,
    onKeyEvent: ((KeyEvent) -> Boolean)? = null,
    onLongClick: (() -> Unit)? = null,
    onFocused: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    var innerIsFocused by remember { mutableStateOf(false) }
    // Keyed on imageUrl, so a new URL resets this to false. The border then falls back to
    // translucent white until the new image's onSuccess fires.
    var imageLoaded by remember(imageUrl) { mutableStateOf(false) }
    var focusAnimationSettled by remember { mutableStateOf(false) }
    // Also keyed on imageUrl, so a colour captured for the previous artwork is dropped when the
    // URL changes.
    var resolvedFocusAccent by remember(imageUrl) { mutableStateOf<Color?>(null) }
    val localizedTitle = localizedText(title)
    val lineTitle = localizedText(subTitle)
    val lineName = localizedText(sourceName.toDisplayLineName())
    // With showFocusFrame false the card still counts as focused, so onFocused and the title's
    // focused flag still react, but there is no scaling, shadow or accent border.
    val isFocused = innerIsFocused || externallyFocused
    val visualFocused = isFocused && showFocusFrame
    // The artwork colour is requested only when all three hold: 220 ms have passed since focus
    // arrived, the image has loaded, and no explicit accent was given.
    val useImageColor = focusAnimationSettled && imageLoaded && focusAccent == null
    val imageRequest = rememberPosterImageRequest(imageUrl, posterWidthPx, posterHeightPx)
    val imageAccent = rememberArtworkAccent(imageUrl, useImageColor)
    // An explicit focusAccent always wins. While focused, the colour captured when focus arrived
    // is used, and imageAccent only when that capture is null. When unfocused, imageAccent is used
    // directly.
    val accent = focusAccent ?: if (isFocused) resolvedFocusAccent ?: imageAccent else imageAccent
    // With the default focusScale, a visually focused card is drawn at 1.06 times its size and
    // otherwise at 1.
    val cardScale = if (visualFocused) focusScale else 1f

    // The effect restarts on every focus change. If focus is lost within 220 ms, the pending delay
    // is cancelled and focusAnimationSettled stays false.
    LaunchedEffect(isFocused) {
        // Reset first so a refocus always waits a fresh 220 ms before artwork colour work starts.
        focusAnimationSettled = false
        if (isFocused) {
            resolvedFocusAccent = focusAccent ?: imageAccent
            // Runs once per focus gain, before the delay, so callers are notified immediately.
            onFocused?.invoke()
            // Artwork accent extraction only starts once the focus has settled
            delay(220)
            focusAnimationSettled = true
        } else {
            resolvedFocusAccent = null
        }
    }

    // The layer is added only when visually focused. An unfocused card keeps a plain Modifier with
    // no scale or shadow.
    val shadowModifier = if (visualFocused) {
        Modifier.graphicsLayer {
            scaleX = cardScale
            scaleY = cardScale
            // The shadow waits for the image so an empty dark card does not cast an
            // accent-coloured glow.
            if (visualFocused && imageLoaded) {
                shadowElevation = 8.dp.toPx()
            } else {
                shadowElevation = 0f
            }
            shape = AulamaCardShape
            // The card's content is not clipped here; the inner Box clips the artwork to
            // AulamaCardShape itself.
            clip = false
            ambientShadowColor = accent.copy(alpha = 0.54f)
            spotShadowColor = accent.copy(alpha = 0.82f)
        }
    } else {
        Modifier
    }
    // There are three border states: 2.5 dp accent when focused and loaded, 2.5 dp translucent
    // white when focused but still loading, and 1 dp outline when unfocused.
    val border = if (visualFocused) {
        if (imageLoaded) {
            BorderStroke(2.5.dp, accent)
        } else {
            BorderStroke(2.5.dp, Color.White.copy(alpha = 0.65f))
        }
    } else {
        BorderStroke(1.dp, AulamaTvColors.outline.copy(alpha = 0.72f))
    }

    // shadowModifier comes before the focus modifiers, so the scale applies to everything attached
    // after it.
    val combinedModifier = customClick(
        modifier = modifier
            .then(shadowModifier)
            .onFocusChanged {
                // hasFocus also counts focus held by a descendant, not only this node.
                innerIsFocused = it.isFocused || it.hasFocus
            }
            .focusable(enabled = isFocusable),
        onClick = onClick,
        onLongClick = onLongClick,
        onKeyEvent = onKeyEvent
    )

    // The border is drawn on the outer Box, outside the inner clip, so the stroke is not cut off
    // by the clipped content.
    Box(
        modifier = combinedModifier
            .border(border, AulamaCardShape)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(AulamaCardShape)
                .background(Color(0xFF151B27))
        ) {
            // onSuccess is the only place imageLoaded becomes true. A failed load keeps the white
            // or outline border and no shadow.
            AsyncImage(
                model = imageRequest,
                contentDescription = localizedTitle,
                onSuccess = { imageLoaded = true },
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            // The gradient darkens toward the bottom, where the source name and title sit over the
            // artwork.
            if (showScrim) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color(0x18000000),
                                    Color(0x66000000),
                                    Color(0xF2050810)
                                )
                            )
                        )
                )
            }
            // Empty text after localizedText means the top-right pill is skipped entirely.
            if (lineTitle.isNotEmpty()) {
                Text(
                    text = lineTitle,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(9.dp)
                        .wrapContentWidth()
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color(0xCC080B12))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp, bottom = 11.dp)
            ) {
                // The source name is tinted with the same accent as the border, so it changes
                // colour with focus and artwork.
                if (lineName.isNotEmpty()) {
                    Text(
                        text = lineName,
                        color = accent,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The title receives isFocused, not visualFocused, so it sees focus even when the
                // focus frame is hidden.
                AutoMarqueeText(
                    text = localizedTitle,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black,
                        lineHeight = 19.sp
                    ),
                    focused = isFocused,
                    color = AulamaTvColors.textPrimary,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
