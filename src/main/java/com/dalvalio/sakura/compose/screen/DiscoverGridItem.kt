/*
 * Draws one poster cell of a paged discover grid and reports focus through shared state. The item
 * at the given index is looked up first, and a cell with no loaded item draws nothing. The first
 * card carries the grid's focus requester, and focusing it records which filter set the grid is
 * showing. Each focus marks the results zone as active and emits the item on the preview flow,
 * while a click passes the item to onOpen.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.paging.compose.LazyPagingItems
import com.dalvalio.sakura.compose.common.VideoCard
import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.flow.MutableSharedFlow

internal class DiscoverGridItem(
    private val pagingItems: LazyPagingItems<AnimeData>,
    private val onOpen: (AnimeData) -> Unit,
    private val firstCardFocusRequester: FocusRequester,
    private val filterIdentity: String,
    private val focusPreviewEvents: MutableSharedFlow<AnimeData>,
    private val focusedFilterIdentityState: MutableState<String?>,
    private val focusZoneState: MutableState<DiscoverFocusZone>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Indexing LazyPagingItems also tells paging which item was accessed; a null placeholder
        // returns before any layout.
        val data: AnimeData = pagingItems[index] ?: return

        var modifier = Modifier.fillMaxWidth()
        // 0.7368421 is width over height, so a 140-wide cell is 190 tall.
        modifier = modifier.aspectRatio(0.7368421F)
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            var cardModifier: Modifier = Modifier.fillMaxSize()
            // Only the first card is reachable through the grid's focus requester
            if (index == 0) {
                cardModifier = cardModifier.focusRequester(firstCardFocusRequester)
            }

            val imageUrl = data.imageUrl
            val title = data.title
            val currentEpisode = data.currentEpisode
            val onFocus: () -> Unit = {
                if (index == 0) {
                    focusedFilterIdentityState.value = filterIdentity
                }
                focusZoneState.value = DiscoverFocusZone.RESULTS
                focusPreviewEvents.tryEmit(data)
            }
            // Keyed on onOpen and data, so the same click lambda is kept across recompositions for
            // an unchanged item.
            val onClick = remember(onOpen, data) { { onOpen(data) } }
            VideoCard(cardModifier, imageUrl, title, currentEpisode, "", 1.06F, true, false, true, true, null, 340, 480, null, null, onFocus, onClick)
        }
    }
}
