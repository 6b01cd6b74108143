/*
 * A zero-argument callback that asks the detail view model to load its data again.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.detail.DetailPageViewModel

internal class ReloadDetailLambda(private val viewModel: DetailPageViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.loadData() }
}
