/*
 * Defers computing the watched fraction, passing the possibly null history entry to
 * watchedFraction on every invocation.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.room.VideoHistoryEntity

internal class WatchedFractionLambda(private val watched: VideoHistoryEntity?) : Function0<Float> {
    override fun invoke() = watchedFraction(watched)
}
