package com.dalvalio.sakura.search

import android.content.Context

/**
 * Searches a keyword from any entry (remote, voice, phone, history): records it, then opens its
 * results on the page's source. A blank keyword does nothing.
 */
internal class StartSearchAction(
    private val context: Context,
    private val viewModel: SearchViewModel,
    private val sourceId: String,
) : (String) -> Unit {
    override fun invoke(keyword: String) {
        val searched = viewModel.search(keyword) ?: return
        SearchResultActivity.startActivity(context, searched, sourceId)
    }
}
