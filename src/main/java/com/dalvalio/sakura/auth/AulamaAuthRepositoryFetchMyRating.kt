/*
 * Stores an account's score for an anime in the detail cache, and does nothing when there is no
 * cache.
 */
package com.dalvalio.sakura.auth

internal fun AulamaAuthRepository.putMyRatingInCache(
    accountEmail: String,
    animeId: String,
    score: Int,
) {
    detailCache?.putRating(accountEmail, animeId, score)
}
