package com.dalvalio.sakura.auth

import android.content.Context
import com.google.gson.Gson

/**
 * Search-history changes made while signed in, kept on disk until the server has them, so a change
 * made offline still reaches the account later. Only the newest change per keyword is kept, and a
 * CLEAR supersedes everything queued before it for that account.
 */
class SearchHistorySyncQueue(context: Context) {
    private val prefs = context.getSharedPreferences("search_history_sync_queue", Context.MODE_PRIVATE)
    private val gson = Gson()

    @Synchronized
    fun enqueue(mutation: QueuedSearchHistoryMutation) {
        val kept = load().filterNot { queued ->
            queued.accountFingerprint == mutation.accountFingerprint &&
                (mutation.type == SearchHistoryMutationType.CLEAR || queued.keyword == mutation.keyword)
        }
        save(kept + mutation)
    }

    @Synchronized
    fun pendingForAccount(accountFingerprint: String): List<QueuedSearchHistoryMutation> =
        load().filter { it.accountFingerprint == accountFingerprint }

    /** Drops the entry only if no newer change replaced it while it was being sent. */
    @Synchronized
    fun removeIfCurrent(mutation: QueuedSearchHistoryMutation) {
        val queued = load()
        if (mutation in queued) save(queued - mutation)
    }

    private fun load(): List<QueuedSearchHistoryMutation> = runCatching {
        gson.fromJson(prefs.getString(KEY, null), Array<QueuedSearchHistoryMutation>::class.java)?.toList()
    }.getOrNull().orEmpty()

    private fun save(queue: List<QueuedSearchHistoryMutation>) {
        prefs.edit().putString(KEY, gson.toJson(queue)).apply()
    }

    private companion object {
        const val KEY = "pending"
    }
}
