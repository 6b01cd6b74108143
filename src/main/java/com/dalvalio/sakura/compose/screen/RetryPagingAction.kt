/*
 * Wraps LazyPagingItems.retry as a no-argument function for any () -> Unit callback.
 */
package com.dalvalio.sakura.compose.screen

import androidx.paging.compose.LazyPagingItems
import com.dalvalio.sakura.data.AnimeData

internal class RetryPagingAction(private val pagingItems: LazyPagingItems<AnimeData>) : () -> Unit {
    override fun invoke() { pagingItems.retry() }
}
