/*
 * Fetches the signed-in user's cloud detail payload for the model's anime. It skips the request
 * when there is no session, or when a cached entry exists that does not need enrichment at the
 * current time.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.auth.TvAnimeDetailPayload

internal class CloudDetailFetcher(
    private val model: DetailPageViewModel,
    private val cached: DetailPageCache.Entry?,
) {
    suspend fun load(): TvAnimeDetailPayload? {
        if (model.authRepository.session.value == null) return null
        if (cached != null &&
            !cached.needsEnrichment(System.currentTimeMillis())
        ) {
            return null
        }
        val payload = runCatching {
            model.authRepository.fetchTvAnimeDetail(model.animeId)
        }.getOrNull()
        // A payload without a catalog item is treated like a failed request and yields null.
        return payload?.takeIf { it.catalogItem != null }
    }
}
