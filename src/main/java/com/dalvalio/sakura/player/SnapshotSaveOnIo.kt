/*
 * Runs the snapshot save on the IO dispatcher, so the caller suspends without blocking its own
 * thread until queueing and persisting finish.
 */
package com.dalvalio.sakura.player

internal class SnapshotSaveOnIo(
    private val snapshot: VideoPlayerViewModel.HistorySnapshot,
    private val model: VideoPlayerViewModel
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            SnapshotSaveBlock(snapshot, model).invoke()
        }
    }
}
