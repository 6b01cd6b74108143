/*
 * Cleanup for a DisposableEffect: when the effect leaves composition or restarts, it unregisters
 * the observer from the owner's lifecycle and cancels the view model's related preview.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalvalio.sakura.detail.DetailPageViewModel

internal class DetailContentDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val viewModel: DetailPageViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        viewModel.cancelRelatedPreview()
    }
}
