/*
 * Runs the scroll concurrently with the wait and the focus request, so focus lands while the list
 * is still animating.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 有剧集时把焦点交给 playlist 行的焦点管线：
 *
 * 1. launch 滚动到上部视口（[upperViewportScrollOffsetPx]）；
 * 2. 等待相关行（[relatedRowIndex]）就绪，超时 600ms；
 * 3. 等待一帧；
 * 4. 对 playlist 发起 `requestFocus`，失败时忽略；
 * 5. join 滚动任务。
 */
internal suspend fun CoroutineScope.detailPlaylistFocusSequence(
    detailListState: LazyListState,
    upperViewportScrollOffsetPx: Int,
    reducedMotion: Boolean,
    relatedRowIndex: Int,
    focusRequesters: DetailPageRowFocusRequesters,
) {
    val scrollJob = launch {
        relatedRowGlide(detailListState, upperViewportScrollOffsetPx, reducedMotion)
    }
    // A timeout yields null instead of throwing, so focus is still requested if the watcher never
    // returns.
    withTimeoutOrNull(600L) {
        relatedRowVisibilityWatcher(detailListState, relatedRowIndex)
    }
    withFrameNanos { }
    // Any failure is swallowed so the scroll join below still runs.
    runCatching { focusRequesters.playlist.requestFocus() }
    scrollJob.join()
}
