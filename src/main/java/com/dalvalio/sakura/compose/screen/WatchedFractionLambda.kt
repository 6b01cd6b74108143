package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.room.VideoHistoryEntity
import kotlin.jvm.functions.Function0

/**
 * Recomputes watchedFraction(watched) on every call, and a null entity is passed through.
 */
private class WatchedFractionLambda(private val watched: VideoHistoryEntity?) : Function0<Float> {
    override fun invoke() = watchedFraction(watched)
}
