package com.dalvalio.sakura.compose.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalvalio.sakura.home.HomeViewModel

/** Coming back from the player, "continue watching" must show the episode just watched. */
internal class HomeHistoryRefreshObserver(private val viewModel: HomeViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshLocalHistory()
    }
}
