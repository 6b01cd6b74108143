package com.dalvalio.sakura.auth

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Appends one upload run of [PlaybackHistorySyncWorker]; appending (not keeping) makes sure a
 * payload queued while a run is already uploading gets its own run. No network constraint: an
 * offline run fails its request and the worker's retry with back-off covers it.
 */
fun schedulePlaybackHistorySync(context: Context) {
    val request = OneTimeWorkRequestBuilder<PlaybackHistorySyncWorker>()
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
        .build()
    workManager(context).enqueueUniqueWork("playback-history-sync", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
}

/** Builds WorkManager with defaults when no start-up provider initialised it yet. */
private fun workManager(context: Context): WorkManager = runCatching { WorkManager.getInstance(context) }
    .getOrElse {
        WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        WorkManager.getInstance(context)
    }
