package com.dalvalio.sakura.home

/**
 * A load may publish only while it is still the newest one for the requested source, and a result
 * without rows must not replace rows that were already on screen when it started.
 */
internal fun shouldPublishProgressiveHomePayload(
    hasDisplayDataAtRequestStart: Boolean,
    hasLoadedDisplayData: Boolean,
    requestGeneration: Long,
    currentGeneration: Long,
    requestSourceId: String,
    currentRequestedSourceId: String?,
): Boolean {
    if (requestGeneration != currentGeneration) return false
    if (currentRequestedSourceId != null && requestSourceId != currentRequestedSourceId) return false
    return hasLoadedDisplayData || !hasDisplayDataAtRequestStart
}
