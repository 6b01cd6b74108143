/*
 * Removes one history entry through the view model, then reloads the paged list.
 */
package com.dalvalio.sakura.compose.screen

import androidx.paging.compose.LazyPagingItems

import com.dalvalio.sakura.room.SearchHistoryEntity
import com.dalvalio.sakura.search.SearchViewModel

internal fun deleteHistoryEntry(
    viewModel: SearchViewModel,
    history: SearchHistoryEntity,
    pagingItems: LazyPagingItems<SearchHistoryEntity>
) {
    // Only the keyword identifies which entry to delete.
    viewModel.deleteHistory(history.keyword)
    pagingItems.refresh()
}
