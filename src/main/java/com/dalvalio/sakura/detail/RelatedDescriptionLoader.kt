/*
 * Loads a non-Japanese synopsis for one related anime and stores it under key in the model's
 * description map. When the text ends up blank, including after a failed fetch, the key is removed
 * from requestedRelatedDescriptions instead.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.repo.selectNonJapaneseSynopsis
import java.util.concurrent.CancellationException

internal class RelatedDescriptionLoader(
    private val anime: AnimeData,
    private val model: DetailPageViewModel,
    private val key: String,
) {
    suspend fun load() {
        // A blank source id on the related anime falls back to the model's own source id.
        val lookupSourceId = anime.sourceId.ifBlank { model.sourceId }
        // Prefer the cached description; otherwise fetch the detail page and cache it
        val fetchedDescription = runCatching {
            model.detailCache.get(lookupSourceId, anime.id)?.detail?.description ?: run {
                model.repository.fetchDetailPage(anime.id, lookupSourceId)
                    .also { detail ->
                        model.detailCache.put(lookupSourceId, detail)
                    }
                    .description
            }
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            // Other errors become null, while cancellation is rethrown so the coroutine still
            // stops.
            null
        }
        val description = selectNonJapaneseSynopsis(fetchedDescription)
        if (description.isNotBlank()) {
            // Assigns a new map with the key added or replaced, rather than mutating the current
            // one.
            model._relatedDescriptions.value =
                model._relatedDescriptions.value + (key to description)
        } else {
            model.requestedRelatedDescriptions.remove(key)
        }
    }
}
