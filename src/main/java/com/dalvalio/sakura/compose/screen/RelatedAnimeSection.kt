/*
 * Carousel of related anime in which the LazyRow itself is the only focus target. Its preview key
 * handler, RelatedKeyHandler, gets the repeat throttle and the moveEvents flow. Moves emitted
 * there are collected in a LaunchedEffect by a RelatedVideoCollector, which receives the glide,
 * the reduced-motion flag, the mutable selected virtual index, the dim flag and the focus
 * callback. Each card maps its virtual index to an anime through virtualCarouselLogicalIndex. It
 * reads the selection, row focus and dim state to compute its alpha and whether it draws as
 * focused.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.VideoCard
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.rememberCarouselGlide
import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.home.previewCardAlpha
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The related-anime carousel. The row is one focus target: left and right move the selection
 * through RelatedKeyHandler and the cards only show it, so focus never wanders inside the row
 * while the carousel glides.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun RelatedAnimeSection(
    items: List<AnimeData>,
    focusPreviewEnabled: Boolean,
    focusPreviewActive: Boolean,
    bringIntoViewSpec: BringIntoViewSpec,
    onLeaveRow: () -> Unit,
    onRowFocusChange: (Boolean) -> Unit,
    onItemFocus: (AnimeData) -> Unit,
    onClick: (AnimeData) -> Unit,
    modifier: Modifier,
) {
    val reducedMotion = rememberReducedMotion()
    val listState = rememberLazyListState()
    // Keyed on items, so a new list restarts the selection at virtual index 0 instead of keeping
    // an index from the old list.
    val selectedVirtualIndex = remember(items) { mutableStateOf(0) }
    val dimUnselected = remember { mutableStateOf(false) }
    val rowFocused = remember { mutableStateOf(false) }
    // The collector and the focus listener live longer than a single recomposition, so they read
    // the newest onItemFocus through this state without restarting the LaunchedEffect.
    val publishFocusedVideo = rememberUpdatedState(onItemFocus)
    // There is no replay and one extra buffer slot: one move can wait while the collector is busy,
    // and emissions made with no collector are not kept.
    val moveEvents = remember { MutableSharedFlow<Int>(extraBufferCapacity = 1) }
    // Remembered so its lastPassedAt survives recompositions. For example, with a key held from
    // time t, the first press passes and a repeat at t+50 or t+100 is swallowed. A repeat at t+150
    // passes, because 150 is at least 140, and the next interval is then measured from t+150.
    val throttle = remember { RapidRepeatThrottle(140L) }
    val glide = rememberCarouselGlide(listState, peek = 56.dp, spacing = 18.dp)
    // A new items list or glide cancels the running collect and starts a new one with the fresh
    // values.
    LaunchedEffect(items, glide) {
        moveEvents.collect(
            RelatedVideoCollector(items, glide, reducedMotion, selectedVirtualIndex, dimUnselected, publishFocusedVideo),
        )
    }
    // This is recomputed on every recomposition from the current virtual index; it is the anime
    // that the row's focus listener and key handler refer to.
    val selectedVideo = items[virtualCarouselLogicalIndex(selectedVirtualIndex.value, items.size)]
    Column(Modifier.fillMaxWidth().padding(top = 12.dp)) {
        Text(
            text = localizedText("相關推薦"),
            modifier = Modifier.padding(start = 44.dp, bottom = 10.dp),
            color = AulamaTvColors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        // The caller's spec replaces the default bring-into-view behaviour only inside this
        // provider, which covers the row.
        CompositionLocalProvider(LocalBringIntoViewSpec provides bringIntoViewSpec) {
            // userScrollEnabled is false, so the list position changes only through listState,
            // which the glide holds. The focus and key modifiers sit before focusable, so they act
            // on the row's own focus node.
            LazyRow(
                modifier = modifier
                    .onFocusChanged(RowFocusListener(selectedVideo, onRowFocusChange, rowFocused, publishFocusedVideo))
                    .onPreviewKeyEvent(
                        remember(selectedVideo, onLeaveRow, onClick) {
                            // The handler is rebuilt whenever selectedVideo or either callback
                            // changes, so Enter always acts on the current selection; throttle and
                            // moveEvents are stable across rebuilds.
                            RelatedKeyHandler(throttle, moveEvents, onLeaveRow, onClick, selectedVideo)
                        },
                    )
                    .focusable(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 44.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                userScrollEnabled = false,
            ) {
                // Qualified, because the parameter named items would shadow the scope's function.
                this.items(count = items.size, key = RelatedKeyLabel(items)) { index ->
                    val anime = items[virtualCarouselLogicalIndex(index, items.size)]
                    // Selection is compared by virtual index, not by the anime it maps to.
                    val selected = index == selectedVirtualIndex.value
                    // The target alpha comes from previewCardAlpha and is animated toward, so
                    // dimming and undimming fade rather than jump.
                    val alpha by animateFloatAsState(
                        previewCardAlpha(rowFocused.value, selected, dimUnselected.value, focusPreviewActive, focusPreviewEnabled),
                        label = "related-alpha",
                    )
                    // isFocusable = false keeps the cards out of focus search. externallyFocused
                    // makes only the selected card draw as focused, and only while the row holds
                    // focus.
                    VideoCard(
                        modifier = Modifier.size(width = 138.dp, height = 198.dp).graphicsLayer { this.alpha = alpha },
                        imageUrl = anime.imageUrl,
                        title = anime.title,
                        subTitle = anime.currentEpisode,
                        isFocusable = false,
                        externallyFocused = rowFocused.value && selected,
                        onClick = { onClick(anime) },
                    )
                }
            }
        }
    }
}
