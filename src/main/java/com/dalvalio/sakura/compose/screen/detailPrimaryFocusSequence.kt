/*
 * Starts the scroll to the top without waiting for it, requests focus after one frame, and returns
 * only once the scroll ends.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 没有剧集时把焦点交回主动作：
 *
 * 1. launch 平滑向 page 0 滚动；
 * 2. 等待一帧；
 * 3. 对主动作 [FocusRequester] 发起焦点；
 * 4. 若失败则改为请求 hero 行焦点；
 * 5. join 滚动动画。
 */
internal suspend fun CoroutineScope.detailPrimaryFocusSequence(
    detailListState: LazyListState,
    reducedMotion: Boolean,
    primaryActionFocusRequester: FocusRequester,
    focusRequesters: DetailPageRowFocusRequesters,
) {
    val scroll = launch {
        detailGlideScroll(detailListState, reducedMotion)
    }
    withFrameNanos { }
    runCatching { primaryActionFocusRequester.requestFocus() }
        .onFailure {
            // Reached only when the primary request throws; a failure here is also ignored.
            runCatching { focusRequesters.hero.requestFocus() }
        }
    // Joining keeps the caller suspended until the animation finishes.
    scroll.join()
}
