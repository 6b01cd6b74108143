/*
 * Saves a history snapshot: it queues the payload for account sync only when the account key is
 * non-blank, then persists the snapshot through the view model.
 */
package com.dalvalio.sakura.player

internal class SnapshotSaveBlock(
    private val snapshot: VideoPlayerViewModel.HistorySnapshot,
    private val model: VideoPlayerViewModel
) {
    suspend operator fun invoke() {
        if (snapshot.accountKey.isNotBlank()) {
            model.historySyncQueue.enqueue(snapshot.accountKey, snapshot.payload)
        }
        model.persistHistorySnapshot(snapshot, true)
    }
}
