/*
 * Click action that asks the paging items to retry loads that failed.
 */
package com.dalvalio.sakura.compose.screen

import androidx.paging.compose.LazyPagingItems
import com.dalvalio.sakura.data.AnimeData

internal class DiscoverGridRetryAction(private val pagingItems: LazyPagingItems<AnimeData>) :
    () -> Unit {
    override fun invoke() {
        pagingItems.retry()
    }
}
