/*
 * Animates the library screen from its current row to the next or previous row each time an
 * integer step is emitted. Each emit reads the latest row list and the displayed row key, and
 * works out the next index. It then fades and slides the current row out, and switches the
 * displayed key and highlighted anime to the new row's remembered video. Last, it animates the new
 * row in and requests focus.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.data.AnimeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class RowSelectionEmitter(
    private val rowSelectionKeys: SnapshotStateMap<String, String>,
    private val rowTransitionAlpha: Animatable<Float, AnimationVector1D>,
    private val rowTransitionOffset: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val latestRows: State<List<LibraryRow>>,
    private val displayedRowKey: MutableState<String>,
    private val highlightedAnime: MutableState<AnimeData?>,
    private val reducedMotion: Boolean,
    private val rowFocusRequester: FocusRequester,
) : FlowCollector<Int> {
    /**
     * Both animation phases run inside coroutineScope, so emit suspends until each phase has
     * finished before going on.
     */
    override suspend fun emit(value: Int) {
        val rows = latestRows.value
        val currentKey = displayedRowKey.value
        val rowKeys = rows.map { it.key }
        val currentIndex = currentKey.restoredLibraryIdentityIndex(rowKeys)
        // When nextLibraryRowIndex gives null, emit returns before any animation or state change.
        val nextIndex = currentIndex.nextLibraryRowIndex(value, rows.size) ?: return
        // Fade and slide the current row out before switching.
        coroutineScope {
            launch { rowTransitionAlpha.animateTo(0f) }
            // The sign of value sets the direction: with value 1 the row leaves toward -18, then
            // enters from 18 and settles at 0.
            launch { rowTransitionOffset.animateTo(if (value > 0) -18f else 18f) }
        }
        val nextRow = rows[nextIndex]
        // The key changes only after the exit animations finish, so the old row stays on screen
        // while it fades.
        displayedRowKey.value = nextRow.key
        // This lookup can give null when no selection was stored for this row, and that null is
        // passed on to restoredLibraryIdentityIndex.
        val rememberedIdentityKey = rowSelectionKeys[nextRow.key]
        val videoKeys = nextRow.videos.map { video ->
            video.id.historyKey(video.sourceId)
        }
        val rememberedIndex = rememberedIdentityKey.restoredLibraryIdentityIndex(videoKeys)
        highlightedAnime.value = nextRow.videos[rememberedIndex]
        // The new row starts from 0.72 alpha rather than from zero.
        rowTransitionAlpha.snapTo(0.72f)
        rowTransitionOffset.snapTo(if (value > 0) 18f else -18f)
        coroutineScope {
            launch {
                rowTransitionAlpha.animateTo(
                    targetValue = 1f,
                    animationSpec = AulamaMotion.fade(200, reducedMotion)
                )
            }
            launch {
                rowTransitionOffset.animateTo(
                    targetValue = 0f,
                    animationSpec = AulamaMotion.settleSpring(reducedMotion)
                )
            }
        }
        // runCatching keeps a failing focus request from throwing out of emit.
        scope.runCatching { rowFocusRequester.requestFocus() }
    }
}
