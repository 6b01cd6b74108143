/*
 * Calls the view model's history refresh every ten seconds until the calling coroutine is
 * cancelled.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.search.SearchViewModel

import kotlinx.coroutines.delay

internal suspend fun refreshHistoryPeriodically(
    viewModel: SearchViewModel
) {
    while (true) {
        viewModel.refreshHistory()
        delay(10_000)
    }
}
