/*
 * Forwards a favorites refresh request to the search result view model.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.search.SearchResultViewModel

internal fun refreshFavorites(viewModel: SearchResultViewModel) {
    viewModel.refreshFavorites()
}
