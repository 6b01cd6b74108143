/*
 * Queries the last stored history row for the model's anime under the model's source id.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.room.VideoHistoryEntity

internal class LocalHistoryFetcher(
    private val model: DetailPageViewModel,
) {
    suspend fun load(): VideoHistoryEntity? {
        return model.videoHistoryDao.queryLastHistoryOfAnimeId(model.animeId, model.sourceId)
    }
}
