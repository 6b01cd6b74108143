/*
 * Caches the session account's rating for an anime, clamped to 1..5: 7 becomes 5 and 0 becomes 1.
 */
package com.dalvalio.sakura.auth

internal fun AulamaAuthRepository.saveRating(session: AuthSession, payload: AnimeRatingPayload) {
    detailCache?.putRating(session.account.email, payload.animeId, payload.rating.coerceIn(1, 5))
}
