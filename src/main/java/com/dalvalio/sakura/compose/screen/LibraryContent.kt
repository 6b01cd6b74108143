/*
 * Shows the library rows one at a time: a detail panel and delete buttons for the highlighted
 * anime, then a heading, then the displayed carousel. The carousel reports each selection back
 * here, which updates both the highlighted anime and the per-row remembered key. Vertical steps
 * flow through rowSteps into RowSelectionEmitter, which receives the shared state (selection keys,
 * animation values, displayed row key, highlighted anime, focus requester) to switch rows. The
 * displayed row is looked up by key on every composition. The delete dialogs call the view model,
 * then hand focus back to the row after a frame.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.requestFocusWithinFrames
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.history.HistoryViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** The library with rows: highlighted anime, delete buttons, one row at a time (UP/DOWN switch rows). */
@Composable
internal fun LibraryContent(viewModel: HistoryViewModel, rows: List<LibraryRow>) {
    val context = LocalContext.current
    val reducedMotion = rememberReducedMotion()
    val scope = rememberCoroutineScope()
    // RowSelectionEmitter is built once inside LaunchedEffect(Unit). It therefore gets this State
    // rather than the list, so it reads the newest rows on each step.
    val latestRows = rememberUpdatedState(rows)
    // The key is stored instead of the row so the choice survives rows being rebuilt. rows.first()
    // needs a non-empty list, which LibraryScreen guarantees by showing a status panel for an
    // empty result.
    val displayedRowKey = remember { mutableStateOf(rows.first().key) }
    // A row that vanished (its last entry deleted) gives way to the first row.
    val displayedRow = rows.firstOrNull { it.key == displayedRowKey.value } ?: rows.first()
    // Writes the fallback back once composition commits. After a row vanishes, the stored key then
    // names the first row as well.
    SideEffect { displayedRowKey.value = displayedRow.key }
    // Maps a row key to the history key of the card last selected in that row, so coming back to a
    // row restores its card. It is filled by onSelectionChange below.
    val rowSelectionKeys = remember { mutableStateMapOf<String, String>() }
    val highlightedAnime = remember { mutableStateOf<AnimeData?>(null) }
    // Alpha and vertical offset animated during row switches and nudges. The offset is in dp and
    // is multiplied by density in graphicsLayer.
    val rowTransitionAlpha = remember { Animatable(1f) }
    val rowTransitionOffset = remember { Animatable(0f) }
    // Holds up to four row steps sent with tryEmit by the row's key handler. While a collector is
    // active, a step beyond that buffer is refused instead of suspending the key handler.
    val rowSteps = remember { MutableSharedFlow<Int>(extraBufferCapacity = 4) }
    val rowFocusRequester = remember { FocusRequester() }
    val details by viewModel.animeDetails.collectAsState()
    val deleteTarget = remember { mutableStateOf<AnimeData?>(null) }
    val confirmDeleteAll = remember { mutableStateOf(false) }
    val highlighted = highlightedAnime.value
    // The key for both the history lookup in the displayed row and the details map. It is null
    // until the carousel has reported a selection.
    val highlightedKey = highlighted?.let { historyKey(it.id, it.sourceId) }
    val highlightedHistory = highlightedKey?.let { displayedRow.historyByAnime[it] }

    // Collects for as long as this content stays composed, and the emitter performs the switch for
    // each step.
    LaunchedEffect(Unit) {
        rowSteps.collect(
            RowSelectionEmitter(
                rowSelectionKeys, rowTransitionAlpha, rowTransitionOffset, scope, latestRows, displayedRowKey,
                highlightedAnime, reducedMotion, rowFocusRequester,
            )
        )
    }
    LaunchedEffect(Unit) {
        // The row attaches its requester once laid out, which can take a few frames.
        rowFocusRequester.requestFocusWithinFrames()
    }
    // Nothing is loaded until a card has been selected. The effect is keyed by history key, so a
    // new card disposes the previous load before starting its own.
    if (highlighted != null && highlightedKey != null) {
        // Leaving the card (or the screen) cancels its detail load.
        DisposableEffect(highlightedKey) { DetailLoadDisposable(viewModel, viewModel.loadAnimeDetail(highlighted)) }
    }
    // Used after a delete: waits one frame so the changed rows recompose, then asks the carousel
    // for focus again, since the dialog had taken it.
    val refocusRow: () -> Unit = {
        scope.launch {
            withFrameNanos { }
            rowFocusRequester.safelyRequestFocus()
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Detail is null until its page has loaded. Until then, the panel shows only the title and
        // history.
        LibraryDetailPanel(highlighted, highlightedHistory, highlightedKey?.let { details[it] })
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Delete is offered only when the highlighted anime has an entry in the displayed
            // row's history map.
            if (highlighted != null && highlightedHistory != null) {
                AulamaActionButton(stringResource(R.string.button_delete), { deleteTarget.value = highlighted }, AulamaTvColors.accent)
            }
            // Delete-all depends on the history row existing at all, not on which row is on
            // screen.
            if (rows.any { it.key == HistoryViewModel.HISTORY_ROW_KEY }) {
                AulamaActionButton(stringResource(R.string.button_delete_all), { confirmDeleteAll.value = true }, AulamaTvColors.accent)
            }
        }
        Text(
            text = localizedText(if (displayedRow.key == HistoryViewModel.HISTORY_ROW_KEY) "最近播放" else "我的收藏"),
            color = AulamaTvColors.textPrimary,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(top = 6.dp),
        )
        // rowIndex and rowCount let the row decide whether a vertical step moves to another row or
        // becomes a nudge. rememberedKey restores the card chosen last time in this row.
        LibraryMediaRow(
            row = displayedRow,
            rowIndex = rows.indexOf(displayedRow),
            rowCount = rows.size,
            rememberedKey = rowSelectionKeys[displayedRow.key],
            reducedMotion = reducedMotion,
            rowFocusRequester = rowFocusRequester,
            rowSteps = rowSteps,
            onSelectionChange = { anime ->
                highlightedAnime.value = anime
                rowSelectionKeys[displayedRow.key] = anime.id.historyKey(anime.sourceId)
            },
            onNudge = { delta ->
                // No row below: a short bump tells the user so.
                scope.launch {
                    // The two coroutineScope blocks run in sequence: the bump finishes before the
                    // row fades and settles back.
                    coroutineScope { nudgeRow(rowTransitionAlpha, rowTransitionOffset, delta) }
                    coroutineScope { fadeAndSettleRow(rowTransitionAlpha, reducedMotion, rowTransitionOffset) }
                }
            },
            onOpen = { anime -> DetailActivity.startActivity(context, anime, anime.sourceId) },
            modifier = Modifier.graphicsLayer {
                // The offset is kept in dp and converted to pixels here.
                alpha = rowTransitionAlpha.value
                translationY = rowTransitionOffset.value * density
            },
        )
    }

    // Clearing the target first closes the dialog in the same pass as the delete. refocusRow then
    // returns focus to the carousel.
    deleteTarget.value?.let { anime ->
        LibraryDeleteDialog(
            subject = "「${localizedText(anime.title)}」${localizedText("的")}${stringResource(R.string.playback_history)}",
            onConfirm = {
                deleteTarget.value = null
                viewModel.deleteHistory(anime)
                refocusRow()
            },
            onDismiss = { deleteTarget.value = null },
        )
    }
    // Follows the same order as the single delete: hide the dialog, delete everything, refocus the
    // row.
    if (confirmDeleteAll.value) {
        LibraryDeleteDialog(
            subject = localizedText("全部") + stringResource(R.string.playback_history),
            onConfirm = {
                confirmDeleteAll.value = false
                viewModel.deleteAllHistory()
                refocusRow()
            },
            onDismiss = { confirmDeleteAll.value = false },
        )
    }
}
