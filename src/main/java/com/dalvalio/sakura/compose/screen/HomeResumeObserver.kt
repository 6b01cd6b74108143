package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Tracks whether home is in front; a preview must not start behind another screen. */
internal class HomeResumeObserver(private val isScreenResumed: MutableState<Boolean>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        isScreenResumed.value = source.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }
}
