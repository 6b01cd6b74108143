package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Remembers a [CarouselGlide] for [state], using the pixel sum of [peek] and
 * [spacing] as the item pitch.
 */
@Composable
fun rememberCarouselGlide(
    state: LazyListState,
    peek: Dp,
    spacing: Dp,
): CarouselGlide {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val itemPitchPx = with(density) { peek.roundToPx() + spacing.roundToPx() }
    // A density change alters itemPitchPx and builds a new CarouselGlide.
    return remember(state, scope, itemPitchPx) {
        CarouselGlide(state, scope, itemPitchPx)
    }
}

/**
 * Glides to an item. If the target is visible, its remaining distance is
 * covered with [AulamaMotion]'s glide spring; otherwise the default
 * `animateScrollToItem` is used. The position is snapped exactly at the end.
 * With [reducedMotion] the list jumps straight to the item.
 */
suspend fun LazyListState.springScrollToItem(
    index: Int,
    scrollOffset: Int = 0,
    reducedMotion: Boolean = false,
) {
    if (reducedMotion) {
        scrollToItem(index, scrollOffset)
        return
    }
    val visible = layoutInfo.visibleItemsInfo
    val targetInfo = visible.firstOrNull { it.index == index }
    if (targetInfo == null) {
        // Target is off-screen: fall back to the default animated scroll.
        animateScrollToItem(index, scrollOffset)
    } else {
        // Scrolling by the item's current offset plus scrollOffset leaves the item at the same
        // spot scrollToItem(index, scrollOffset) would put it. For example, an item at 120 px with
        // scrollOffset 10 scrolls by 130.
        val offset = (targetInfo.offset + scrollOffset).toFloat()
        // A zero distance skips the spring because the item is already in place.
        if (offset != 0f) {
            animateScrollBy(
                value = offset,
                animationSpec = AulamaMotion.glideSpring()
            )
        }
    }
    // This runs on every non-reduced path, so index and offset end exact even after an off-screen
    // fallback.
    scrollToItem(index, scrollOffset)
}
