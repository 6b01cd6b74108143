package com.dalvalio.sakura.search

import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.SearchHistorySyncQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the signed-in account's queued history changes in one request; they leave the queue only
 * once the server took them, so a failed send is retried at the next refresh.
 */
internal suspend fun flushSearchHistory(auth: AulamaAuthRepository, queue: SearchHistorySyncQueue) {
    val fingerprint = auth.session.value?.account?.email.orEmpty()
    if (fingerprint.isBlank()) return
    val pending = withContext(Dispatchers.IO) { queue.pendingForAccount(fingerprint) }
    if (pending.isEmpty()) return
    val sent = runCatching { auth.syncSearchHistory(pending) }.getOrDefault(false)
    if (sent) withContext(Dispatchers.IO) { pending.forEach(queue::removeIfCurrent) }
}
