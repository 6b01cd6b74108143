/*
 * Shows one library row as a looping carousel driven only by keys. The LazyRow itself holds focus,
 * manual scrolling is off, and a virtual index marks the selected card. Key events go through
 * CarouselRowKeyHandler, which posts card moves to moveEvents. LibraryMediaRowCollector consumes
 * those moves, driving the glide and updating the index. Vertical steps either emit to rowSteps or
 * trigger a nudge. Each change of the selected index is reported to the caller, and after a pause
 * on a focused row the other cards dim.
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
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.dalvalio.sakura.compose.common.rememberCarouselGlide
import com.dalvalio.sakura.compose.common.virtualCarouselCount
import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex
import com.dalvalio.sakura.compose.common.virtualCarouselStart
import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

/** The displayed library row: a looping carousel that holds the focus and moves a virtual selection. */
@Composable
internal fun LibraryMediaRow(
    row: LibraryRow,
    rowIndex: Int,
    rowCount: Int,
    rememberedKey: String?,
    reducedMotion: Boolean,
    rowFocusRequester: FocusRequester,
    rowSteps: MutableSharedFlow<Int>,
    onSelectionChange: (AnimeData) -> Unit,
    onNudge: (Int) -> Unit,
    onOpen: (AnimeData) -> Unit,
    modifier: Modifier,
) {
    val videos = row.videos
    // Looping needs at least two cards. With one card, the virtual and logical indexes are the
    // same.
    val loopEnabled = videos.size > 1
    // With looping, the item count comes from virtualCarouselCount. The starting index is
    // virtualCarouselStart plus the restored logical index; for example, restored index 2 starts
    // the selection two items past that start.
    val virtualCount = if (loopEnabled) virtualCarouselCount(videos.size) else videos.size
    // Rebuilt when the row key or its list changes. The remembered key is looked up among this
    // row's history keys, so the index never points into an old list.
    val selectedVirtualIndex = remember(row.key, videos) {
        val logical = rememberedKey.restoredLibraryIdentityIndex(videos.map { it.id.historyKey(it.sourceId) })
        mutableIntStateOf(if (loopEnabled) virtualCarouselStart(videos.size) + logical else logical)
    }
    // A fresh list state per row and list, so the scroll position of another row is not carried
    // over.
    val listState = remember(row.key, videos) { LazyListState() }
    // The 18.dp matches the LazyRow item spacing below.
    val glide = rememberCarouselGlide(listState, 148.dp, 18.dp)
    val dimUnselected = remember { mutableStateOf(false) }
    val rowFocused = remember { mutableStateOf(false) }
    // The buffer of eight lets moves queue while the collector is still busy with an earlier one.
    val moveEvents = remember { MutableSharedFlow<Int>(extraBufferCapacity = 8) }

    LaunchedEffect(glide) {
        // The row is measured a frame after it is composed; only then can it scroll.
        withFrameNanos { }
        glide.jumpTo(selectedVirtualIndex.intValue)
    }
    LaunchedEffect(glide, videos) {
        // Restarted when the glide or the list changes, so the collector never works on a stale
        // list.
        moveEvents.collect(LibraryMediaRowCollector(loopEnabled, videos, glide, reducedMotion, dimUnselected, selectedVirtualIndex))
    }
    // Publishes each selection; once it rests on a focused row, the other cards dim.
    LaunchedEffect(videos, selectedVirtualIndex.intValue, rowFocused.value) {
        // Runs again on every change of list, index or row focus. Each restart cancels a pending
        // dim delay.
        onSelectionChange(videos[virtualCarouselLogicalIndex(selectedVirtualIndex.intValue, videos.size)])
        // Undims at once on any move or focus change, so the cards show fully until the pause
        // ends.
        dimUnselected.value = false
        if (rowFocused.value) {
            delay(1600)
            dimUnselected.value = true
        }
    }
    val itemContent = LibraryMediaRowItem(videos, reducedMotion, row, selectedVirtualIndex, dimUnselected, rowFocused)
    val keyHandler = CarouselRowKeyHandler(moveEvents, { delta ->
        when {
            // A step that stays inside the row range is emitted for LibraryContent to switch rows;
            // for example, rowIndex 0 of 2 with delta 1 gives 1, which is in range. The emit
            // result is ignored, and true consumes the key.
            rowIndex + delta in 0 until rowCount -> rowSteps.tryEmit(delta).let { true }
            // No row below: a bump says so. UP from the first row reaches the delete buttons.
            delta > 0 -> onNudge(delta).let { true }
            else -> false
        }
    }) {
        // The trailing callback opens the card under the virtual selection.
        onOpen(videos[virtualCarouselLogicalIndex(selectedVirtualIndex.intValue, videos.size)])
    }
    // With user scrolling off, only the glide moves the list. onPreviewKeyEvent sees keys before
    // any child does, and focus sits on the LazyRow itself.
    LazyRow(
        state = listState,
        userScrollEnabled = false,
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 14.dp),
        modifier = modifier
            .fillMaxWidth()
            .height(240.dp)
            .focusRequester(rowFocusRequester)
            .onFocusChanged { rowFocused.value = it.hasFocus }
            .onPreviewKeyEvent(keyHandler)
            .focusable(),
    ) {
        // Item keys come from VirtualCarouselLabel over the list. Each item is drawn by
        // LibraryMediaRowItem within the item scope.
        items(count = virtualCount, key = VirtualCarouselLabel(videos)) { virtualIndex ->
            with(itemContent) { this@items.Item(virtualIndex) }
        }
    }
}
