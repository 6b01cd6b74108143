/*
 * Fills a lazy grid with one clickable entry per search history item. An instance is a function
 * object that is passed the grid scope. Each entry's click passes its keyword to onKeywordClick. A
 * long click stores the entity in confirmDeleteHistory for the caller to act on.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.dalvalio.sakura.compose.common.FocusGroupScope
import com.dalvalio.sakura.room.SearchHistoryEntity

internal class SearchHistoryGridContent(
    private val pagingItems: LazyPagingItems<SearchHistoryEntity>,
    private val confirmDeleteHistory: MutableState<SearchHistoryEntity?>,
    private val onKeywordClick: (String) -> Unit,
    private val focusGroup: FocusGroupScope,
    private val firstItemFocusRequester: FocusRequester
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // Items are keyed by keyword, falling back to the index when the item at that position is
        // null. A null item renders nothing.
        grid.items(
            count = pagingItems.itemCount,
            key = { index -> pagingItems[index]?.keyword ?: index },
        ) { index ->
            val entity = pagingItems[index] ?: return@items
            Keyword(
                keyword = entity.keyword,
                modifier = if (index == 0) {
                    // Only index 0 takes initial focus and carries firstItemFocusRequester.
                    focusGroup.initiallyFocused(Modifier)
                        .focusRequester(firstItemFocusRequester)
                } else {
                    focusGroup.restorableFocus(Modifier)
                }
                    .fillMaxWidth()
                    .heightIn(min = 50.dp)
                    .padding(vertical = 1.dp),
                onLongClick = { confirmDeleteHistory.value = entity },
                onClick = { onKeywordClick(entity.keyword) }
            )
        }
    }
}
