/*
 * Opens the detail activity for one anime when invoked, passing the view model's source id instead
 * of the anime's own.
 */
package com.dalvalio.sakura.compose.screen

import android.content.Context
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.search.SearchResultViewModel

internal class OpenDetail(
    private val context: Context,
    private val anime: AnimeData,
    private val viewModel: SearchResultViewModel
) : () -> Unit {
    override fun invoke() {
        // The view model's source id is read at invoke time, not when this action is built.
        DetailActivity.startActivity(context, anime, viewModel.sourceId)
    }
}
