/*
 * Waits for the deferred local history lookup and emits it as a Success on the model's
 * latest-progress stream; a null result emits nothing.
 */
package com.dalvalio.sakura.detail

import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.room.VideoHistoryEntity
import kotlinx.coroutines.Deferred

internal class LoadDataProgressEmitter(
    private val localHistoryJob: Deferred<VideoHistoryEntity?>,
    private val model: DetailPageViewModel,
) {
    suspend fun load() {
        val localHistory = localHistoryJob.await()
        if (localHistory != null) {
            model._latestProgress.emit(Resource.Success(localHistory))
        }
    }
}
