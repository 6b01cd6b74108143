package com.dalvalio.sakura.auth

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Watch progress waiting for upload, kept in preferences so it survives a restart while offline.
 * Only the newest payload per account and episode is kept, since an older position is stale.
 */
class PlaybackHistorySyncQueue(context: Context) {
    private val prefs = context.getSharedPreferences("playback_history_sync", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val lock = Mutex()
    private val listType = object : TypeToken<List<QueuedPlaybackHistory>>() {}.type

    private fun read(): List<QueuedPlaybackHistory> =
        runCatching { gson.fromJson<List<QueuedPlaybackHistory>>(prefs.getString(KEY, null), listType) }
            .getOrNull().orEmpty()

    private fun write(entries: List<QueuedPlaybackHistory>) {
        prefs.edit().putString(KEY, gson.toJson(entries)).commit()
    }

    suspend fun enqueue(accountFingerprint: String, payload: PlaybackHistoryPayload) {
        lock.withLock {
            val kept = read().filterNot {
                it.accountFingerprint == accountFingerprint && it.payload.animeId == payload.animeId &&
                    it.payload.episodeId == payload.episodeId
            }
            write((kept + QueuedPlaybackHistory(accountFingerprint, payload)).takeLast(MAX_ENTRIES))
        }
    }

    suspend fun pendingForAccount(accountFingerprint: String): List<QueuedPlaybackHistory> =
        lock.withLock { read().filter { it.accountFingerprint == accountFingerprint } }

    /** A newer position queued during the upload stays, so it is uploaded next time. */
    suspend fun removeIfCurrent(accountFingerprint: String, payload: PlaybackHistoryPayload) {
        lock.withLock {
            write(read().filterNot { it.accountFingerprint == accountFingerprint && it.payload == payload })
        }
    }

    private companion object {
        const val KEY = "pending"
        const val MAX_ENTRIES = 200
    }
}
