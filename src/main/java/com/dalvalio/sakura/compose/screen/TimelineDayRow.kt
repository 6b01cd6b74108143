/*
 * Renders one day's anime as a poster row that cannot be scrolled by touch. D-pad keys go through
 * CarouselRowKeyHandler into a small buffered move flow. TimelinePosterScrollCollector reads that
 * flow, updates selectedVirtualIndex and scrolls the row state. With more than one item, the row
 * is a virtual list of TIMELINE_VIRTUAL_COPIES repeats, and timelineLogicalIndex maps a virtual
 * index back to an item for the highlight and for opening details. State is keyed on the items'
 * joined identities, so a different list starts over.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.timeline.TIMELINE_VIRTUAL_COPIES
import com.dalvalio.sakura.timeline.timelineLogicalIndex
import kotlinx.coroutines.flow.MutableSharedFlow

/** One day's looping poster row. */
@Composable
internal fun TimelineDayRow(
    items: List<AnimeData>,
    dimUnselected: Boolean,
    previewActive: Boolean,
    previewEnabled: Boolean,
    onAnimeClick: (AnimeData) -> Unit,
    onHighlightChange: (Int) -> Unit,
    onRowFocusChange: (Boolean) -> Unit,
    focusRequester: FocusRequester?,
    upFocusRequester: FocusRequester,
) {
    var rowModifier = Modifier.fillMaxWidth().height(270.dp)
    // Shared by the empty text and the row, so whichever is shown receives the day's focus
    // request.
    if (focusRequester != null) rowModifier = rowModifier.focusRequester(focusRequester)
    if (items.isEmpty()) {
        // An empty day still takes focus, so UP/DOWN between tabs and row keep working.
        Text(
            text = stringResource(R.string.grid_no_data_tip),
            color = AulamaTvColors.textSecondary,
            style = MaterialTheme.typography.titleMedium,
            modifier = rowModifier.focusProperties { up = upFocusRequester }.focusable(),
        )
        return
    }
    // Keyed by poster identity rather than list instance, so an equal list does not reset
    // selection or scroll.
    val rowIdentity = remember(items) { items.joinToString("|", transform = TimelinePosterIdentity) }
    // A single item does not loop: virtualCount 1, start 0.
    val looping = items.size > 1
    val virtualCount = if (looping) items.size * TIMELINE_VIRTUAL_COPIES else items.size
    // Starting in the middle copy leaves room to loop both ways.
    val start = if (looping) items.size * (TIMELINE_VIRTUAL_COPIES / 2) else 0
    val selectedVirtualIndex = remember(rowIdentity) { mutableIntStateOf(start) }
    val rowState = remember(rowIdentity) { LazyListState(start) }
    val focused = remember { mutableStateOf(false) }
    // Up to 8 moves can wait while the collector is still scrolling, so quick key repeats are not
    // lost to a busy collector.
    val moveEvents = remember { MutableSharedFlow<Int>(extraBufferCapacity = 8) }
    // Scroll distance per move: 160 dp plus the 20 dp gap set in horizontalArrangement, in pixels
    // for the current density.
    val strideInPx = with(LocalDensity.current) { (160.dp + 20.dp).toPx() }
    // Restarted with new items or density, so the collector always scrolls the current list by the
    // current stride.
    LaunchedEffect(rowIdentity, strideInPx) {
        moveEvents.collect(TimelinePosterScrollCollector(items, rowState, strideInPx, selectedVirtualIndex))
    }
    // Reports the item, not the copy: every virtual index of the same poster gives the same
    // logical index.
    LaunchedEffect(rowIdentity, selectedVirtualIndex.intValue) {
        onHighlightChange(selectedVirtualIndex.intValue.timelineLogicalIndex(items.size))
    }
    val posterItem = TimelinePosterItem(items, dimUnselected, previewActive, previewEnabled, focused, selectedVirtualIndex)
    // Enter opens the item behind the current virtual index, mapped back the same way as the
    // highlight.
    val keyHandler = CarouselRowKeyHandler(moveEvents, null) {
        onAnimeClick(items[selectedVirtualIndex.intValue.timelineLogicalIndex(items.size)])
    }
    // Touch scrolling is off so that only the collector moves the row and the list stays in step
    // with selectedVirtualIndex.
    LazyRow(
        state = rowState,
        userScrollEnabled = false,
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        contentPadding = PaddingValues(vertical = 14.dp, horizontal = 8.dp),
        modifier = rowModifier
            .focusProperties { up = upFocusRequester }
            .onFocusChanged {
                // hasFocus is also true while a child holds focus, so moving within the row does
                // not read as leaving it.
                focused.value = it.hasFocus
                onRowFocusChange(it.hasFocus)
            }
            .onPreviewKeyEvent(keyHandler)
            .focusable(),
    ) {
        items(count = virtualCount, key = TimelinePosterLabel(items)) { virtualIndex ->
            with(posterItem) { this@items.invoke(virtualIndex) }
        }
    }
}
