/*
 * Renders, inside a lazy grid item, a retry button for the paged anime list, whose click is a
 * RetryPagingAction built over the same LazyPagingItems.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.data.AnimeData

internal class PagingItemButtonContent(
    private val animeItems: LazyPagingItems<AnimeData>,
) {
    /**
     * Being an extension on LazyGridItemScope, it can only be called within grid item content.
     */
    @Composable
    fun LazyGridItemScope.invoke() {
        Button(
            onClick = RetryPagingAction(animeItems),
            content = { Text(stringResource(R.string.button_retry)) },
        )
    }
}
