package com.dalvalio.sakura.player

internal class CompleteEpisodeFlush(
    private val onCompleted: () -> Unit,
    private val snapshot: VideoPlayerViewModel.HistorySnapshot,
    private val model: VideoPlayerViewModel
) {
    suspend operator fun invoke() {
        // Give the snapshot flush at most two seconds, then continue regardless of the outcome.
        val result = runCatching {
            kotlinx.coroutines.withTimeoutOrNull(2_000) {
                SnapshotSaveOnIo(snapshot, model).invoke()
            }
        }
        // A timeout yields null rather than an exception, so only thrown failures are logged.
        result.exceptionOrNull()?.let {
            android.util.Log.w(model.TAG, "Unable to flush completed playback snapshot", it)
        }
        // Runs whether the save succeeded, failed or timed out.
        onCompleted()
    }
}
