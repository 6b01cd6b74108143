/*
 * Loads the cloud history item for the model's anime, returning null when there is no session or
 * the request throws.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.auth.TvHistoryItem

internal class CloudHistoryFetcher(
    private val model: DetailPageViewModel,
) {
    suspend fun load(): TvHistoryItem? {
        if (model.authRepository.session.value == null) return null
        return runCatching { model.authRepository.fetchTvHistoryItem(model.animeId) }.getOrNull()
    }
}
