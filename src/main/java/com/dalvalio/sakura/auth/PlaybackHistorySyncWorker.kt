/*
 * Drains the queued playback history for the signed-in account in a background WorkManager job,
 * sending each payload through the repository and removing it from the queue once it syncs.
 */
package com.dalvalio.sakura.auth

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import org.koin.core.context.GlobalContext

class PlaybackHistorySyncWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {
    override suspend fun doWork(): Result {
        // Retries when the Koin container has not been started yet.
        val koin = runCatching { GlobalContext.get() }.getOrNull() ?: return Result.retry()
        val repository = koin.get<AulamaAuthRepository>()
        val account = repository.session.value?.account ?: return Result.success()
        val fingerprint = account.email.takeIf { it.isNotBlank() }.orEmpty()
        // A blank email gives no queue key, so there is nothing to sync.
        if (fingerprint.isBlank()) return Result.success()
        val queue = koin.get<PlaybackHistorySyncQueue>()
        var hasPendingAfterSync = false
        queue.pendingForAccount(fingerprint).forEach { pending ->
            val payload = pending.payload
            if (repository.syncPlaybackHistory(payload)) {
                queue.removeIfCurrent(fingerprint, pending.payload)
            } else {
                hasPendingAfterSync = true
            }
        }
        // Failures are retried only while a session remains; after sign-out the job ends
        // successfully.
        return if (hasPendingAfterSync && repository.session.value != null) {
            Result.retry()
        } else {
            Result.success()
        }
    }
}
