/*
 * Draws one poster card in a timeline row for a given virtual position, mapping that position to
 * an anime and animating the card's alpha.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.previewCardAlpha
import com.dalvalio.sakura.timeline.timelineLogicalIndex

internal class TimelinePosterItem(
    private val items: List<AnimeData>,
    private val dimUnselected: Boolean,
    private val previewActive: Boolean,
    private val previewEnabled: Boolean,
    private val focused: MutableState<Boolean>,
    private val selectedVirtualIndex: MutableIntState,
) {
    @Composable
    fun LazyItemScope.invoke(virtualIndex: Int) {
        // The virtual index is mapped to a list position through timelineLogicalIndex with the
        // list size; an empty list leaves nothing valid to index.
        val anime = items[virtualIndex.timelineLogicalIndex(items.size)]
        // A card counts as selected only while the row holds focus and its virtual index matches
        // the shared selected index.
        val selected = focused.value && virtualIndex == selectedVirtualIndex.intValue
        // When the target alpha changes, the card fades toward it over 320 ms while a preview is
        // active, otherwise over 620 ms.
        val cardAlpha by animateFloatAsState(
            targetValue = previewCardAlpha(
                focused.value,
                selected,
                dimUnselected,
                previewActive,
                previewEnabled,
            ),
            animationSpec = tween(
                durationMillis = if (previewActive) 320 else 620,
                easing = FastOutSlowInEasing,
            ),
            label = "timeline-card-alpha",
        )

        // Alpha is set in a graphics layer, so each animation frame only redraws the card and does
        // not relayout it at its fixed 160 by 240 dp size.
        TimelinePosterCard(
            anime = anime,
            selected = selected,
            modifier = Modifier
                .size(width = 160.dp, height = 240.dp)
                .graphicsLayer { alpha = cardAlpha },
        )
    }
}
