/*
 * Cancels the anime detail load for its key when the owning disposable effect leaves composition.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.DisposableEffectResult

import com.dalvalio.sakura.history.HistoryViewModel

class DetailLoadDisposable(
    private val viewModel: HistoryViewModel,
    private val detailKey: String,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.cancelAnimeDetailLoad(detailKey)
    }
}
