package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

/**
 * Marks a row transition as running for the whole block, so focus callbacks that fire during the
 * scroll can tell they were caused by the transition; the flag is cleared even on cancellation.
 */
internal suspend fun MutableState<Boolean>.transitionDetailRow(block: suspend () -> Unit) {
    value = true
    try {
        block()
    } finally {
        value = false
    }
}
