/*
 * Loads discover pages by passing the filters and page number to the repository's category query,
 * along with the view model's source id.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.data.AnimePageData
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.home.CategoryViewModel
import com.dalvalio.sakura.repo.WebPageRepository

internal class CategoryPageLoader(
    private val repository: WebPageRepository,
    private val viewModel: CategoryViewModel,
) : DiscoverPageLoader {
    override suspend fun load(filters: List<NamedValue<String>>, page: Int): AnimePageData {
        // The source id is read on every call, so a changed source affects the next page
        // requested.
        return repository.queryByCategory(filters, page, viewModel.sourceId)
    }
}
