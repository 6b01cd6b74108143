/*
 * Records one keyword search history change per account fingerprint, timestamped.
 */
package com.dalvalio.sakura.auth

data class QueuedSearchHistoryMutation(
    val accountFingerprint: String,
    val type: SearchHistoryMutationType,
    val keyword: String,
    val updatedAtEpochMs: Long,
)
