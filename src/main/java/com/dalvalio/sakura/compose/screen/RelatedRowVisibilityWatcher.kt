package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/**
 * Suspends until the item just above the related row is visible in the detail list.
 */
internal suspend fun relatedRowVisibilityWatcher(
    detailListState: LazyListState,
    relatedRowIndex: Int,
): Boolean = snapshotFlow {
    // This checks the item before the related row. If relatedRowIndex is 0, no index matches, and
    // the call only ends through cancellation. It returns true whenever it completes.
    detailListState.layoutInfo.visibleItemsInfo.any { it.index == relatedRowIndex - 1 }
}.first { it }
