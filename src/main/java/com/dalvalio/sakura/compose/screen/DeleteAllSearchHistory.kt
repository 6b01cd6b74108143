/*
 * Deletes all search history through the view model, then refreshes the paged list to reload it.
 */
package com.dalvalio.sakura.compose.screen

import androidx.paging.compose.LazyPagingItems

import com.dalvalio.sakura.room.SearchHistoryEntity
import com.dalvalio.sakura.search.SearchViewModel

internal fun deleteAllSearchHistory(
    viewModel: SearchViewModel,
    pagingItems: LazyPagingItems<SearchHistoryEntity>
) {
    viewModel.deleteAllHistory()
    pagingItems.refresh()
}
