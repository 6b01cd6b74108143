package com.dalvalio.sakura.compose.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalvalio.sakura.detail.DetailPageViewModel

/**
 * Back from the player the progress may have moved, so it is read again; a stopped page must
 * not keep a related preview playing in the background.
 */
internal class DetailLifecycleObserver(private val viewModel: DetailPageViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> viewModel.refreshHistory()
            Lifecycle.Event.ON_STOP -> viewModel.cancelRelatedPreview()
            else -> Unit
        }
    }
}
