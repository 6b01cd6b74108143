/*
 * Suspends until the detail list finishes a spring-animated scroll back to its first item.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState
import com.dalvalio.sakura.compose.common.springScrollToItem

/**
 * 详情内容区专用滚动：以弹簧动画滚回 page 0。
 */
internal suspend fun detailGlideScroll(
    state: LazyListState,
    reducedMotion: Boolean,
) {
    state.springScrollToItem(0, reducedMotion = reducedMotion)
}
