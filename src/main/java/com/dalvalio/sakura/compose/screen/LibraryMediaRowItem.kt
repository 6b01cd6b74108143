/*
 * Renders one poster card of a library row. It takes the card's item from a virtual carousel index
 * and animates its opacity and scale from the shared selection, dimming and row-focus states,
 * which it reads but never writes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex

internal class LibraryMediaRowItem(
    private val videos: List<com.dalvalio.sakura.data.AnimeData>,
    private val reducedMotion: Boolean,
    private val row: LibraryRow,
    private val selectedVirtualIndex: MutableIntState,
    private val dimUnselected: MutableState<Boolean>,
    private val rowFocused: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.Item(virtualIndex: Int) {
        val video = videos[virtualCarouselLogicalIndex(virtualIndex, videos.size)]
        val selected = virtualIndex == selectedVirtualIndex.intValue
        // Unselected cards fade to 0.28 only while dimming is on, and the tween takes 620 ms while
        // dimming is on and 360 ms while it is off.
        val cardAlpha = animateFloatAsState(
            targetValue = if (selected || !dimUnselected.value) 1f else 0.28f,
            animationSpec = androidx.compose.animation.core.tween(
                durationMillis = if (dimUnselected.value) 620 else 360,
                easing = FastOutSlowInEasing,
            ),
            label = "library-row-card-alpha",
        )
        // Lift reaches 1 only for the selected card while its row has focus, which
        // CarouselCardGraphicsLayer turns into a 1.07 scale.
        val lift = animateFloatAsState(
            targetValue = if (selected && rowFocused.value) 1f else 0f,
            animationSpec = AulamaMotion.focusSpring(reducedMotion),
            label = "library-row-card-lift",
        )
        LibraryPosterCard(
            video,
            row.historyByAnime[historyKey(video.id, video.sourceId)],
            true,
            row.showProgress,
            selected,
            Modifier
                .requiredSize(width = 148.dp, height = 208.dp)
                .graphicsLayer(remember(cardAlpha, lift) {
                    CarouselCardGraphicsLayer(cardAlpha, lift)
                }),
        )

    }
}
