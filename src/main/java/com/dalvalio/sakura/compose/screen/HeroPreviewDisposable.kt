/*
 * Undoes a hero preview effect when Compose disposes it: the lifecycle observer is detached from
 * its owner and the view model's hero preview is cancelled.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.dalvalio.sakura.home.HomeViewModel

class HeroPreviewDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val viewModel: HomeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        viewModel.cancelHeroPreview()
    }
}
