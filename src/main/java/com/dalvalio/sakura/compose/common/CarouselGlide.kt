package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Moves a carousel row so the selected item sits one [itemPitchPx] (peek + spacing) from the start,
 * leaving the previous card peeking in. A new glide cancels the running one, so fast presses
 * don't queue up animations.
 */
class CarouselGlide(
    private val state: LazyListState,
    private val scope: CoroutineScope,
    private val itemPitchPx: Int,
) {
    private var running: Job? = null

    suspend fun glideTo(index: Int, reducedMotion: Boolean) {
        running?.cancel()
        val job = scope.launch {
            state.springScrollToItem(index, reducedMotion = reducedMotion)
            if (index > 0) {
                if (reducedMotion) state.scrollBy(-itemPitchPx.toFloat())
                else state.animateScrollBy(-itemPitchPx.toFloat(), AulamaMotion.glideSpring())
            }
        }
        running = job
        job.join()
    }

    /** Jumps without animation, e.g. to re-centre a looping carousel after a glide. */
    suspend fun jumpTo(index: Int) {
        running?.cancel()
        state.scrollToItem(index)
        if (index > 0) state.scrollBy(-itemPitchPx.toFloat())
    }
}
