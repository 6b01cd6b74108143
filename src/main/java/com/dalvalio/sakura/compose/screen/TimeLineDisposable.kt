/*
 * Serves as a Compose disposable-effect result: on dispose it unregisters the lifecycle observer
 * from its owner first, then runs the preview-cancel callback.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class TimeLineDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val onCancelPreview: () -> Unit,
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        onCancelPreview()
    }

}
