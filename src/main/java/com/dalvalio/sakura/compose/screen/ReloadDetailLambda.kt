package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.detail.DetailPageViewModel
import kotlin.jvm.functions.Function0

private class ReloadDetailLambda(private val viewModel: DetailPageViewModel) : Function0<Unit> {
    /**
     * Each call asks the view model to load the page data again.
     */
    override fun invoke() { viewModel.loadData() }
}
