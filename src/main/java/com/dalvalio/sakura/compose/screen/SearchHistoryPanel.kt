/*
 * Search-history column: a title over a three-column grid inside a FocusGroup, with a
 * delete-confirmation dialog. The keyword cells come from SearchHistoryGridContent, which gets the
 * paging items, the shared confirmDelete state, the keyword callback, the focus group scope and
 * the requester for the first entry. A non-null confirmDelete shows DeleteHistoryDialog for that
 * entry.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.FocusGroup
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.room.SearchHistoryEntity
import com.dalvalio.sakura.search.SearchViewModel

/**
 * The history grid with its title, an empty tip or a delete-all button after the keywords, and
 * the confirmation a long press opens.
 */
@Composable
internal fun SearchHistoryPanel(
    viewModel: SearchViewModel,
    historyItems: LazyPagingItems<SearchHistoryEntity>,
    firstHistoryRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onKeywordClick: (String) -> Unit = SearchHistoryKeywordNoop,
) {
    // Null means no dialog is open. The same state object is handed to the grid content and to the
    // dialog's dismiss action, which sets it back to null.
    val confirmDelete = remember { mutableStateOf<SearchHistoryEntity?>(null) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(localizedText(stringResource(R.string.search_history)), style = MaterialTheme.typography.titleLarge)
        FocusGroup {
            // This is built inside FocusGroup so it can receive that group's scope as this.
            val historyContent = SearchHistoryGridContent(historyItems, confirmDelete, onKeywordClick, this, firstHistoryRequester)
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The history cells are emitted first, so the tip or the delete-all button always
                // comes after the keywords.
                historyContent(this)
                // itemCount is also 0 before the first page has loaded, so the empty tip can show
                // briefly before any history arrives.
                if (historyItems.itemCount == 0) {
                    item(span = FullRowSpan) {
                        Text(localizedText(stringResource(R.string.grid_no_data_tip)), color = AulamaTvColors.textSecondary)
                    }
                } else {
                    item(span = FullRowSpanSecond) {
                        Button(onClick = { deleteAllSearchHistory(viewModel, historyItems) }) {
                            Text(localizedText(stringResource(R.string.button_delete_all)))
                        }
                    }
                }
            }
        }
    }
    // The dialog is composed outside the Column, over the panel. Confirming runs
    // deleteHistoryEntry for the captured entry, and dismissing clears the state.
    confirmDelete.value?.let { entry ->
        DeleteHistoryDialog(entry, { deleteHistoryEntry(viewModel, entry, historyItems) }, { confirmDelete.value = null })
    }
}
