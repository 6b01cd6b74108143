/*
 * Pairs a playback history payload with the queuing account's fingerprint.
 */
package com.dalvalio.sakura.auth

data class QueuedPlaybackHistory(
    val accountFingerprint: String,
    val payload: PlaybackHistoryPayload,
)
