/*
 * Shows a loaded weekly schedule as day tabs, a summary of the highlighted anime and the selected
 * day's poster row. These are tied together by remembered indices for the selected day and the
 * highlighted item. Tabs change the day and reset the highlight to 0. The row reports its
 * highlight and its focus back through listener objects. While the row has focus and previews are
 * enabled, the highlighted item's preview is prepared, and after 1.6 s the row is marked resting.
 * A null highlight, lost focus, previews switched off or the screen stopping cancel the preview.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.requestFocusWithinFrames
import com.dalvalio.sakura.compose.common.TvSettingsStore
import com.dalvalio.sakura.data.UpdateTimeLine
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.timeline.TimelineViewModel
import kotlinx.coroutines.delay
import org.koin.androidx.compose.get

/** The loaded schedule: day tabs (today first), the highlighted summary, the day's row (focused first). */
@Composable
internal fun TimelineContent(viewModel: TimelineViewModel, schedule: UpdateTimeLine) {
    val days = schedule.timeline
    // A schedule with no days shows a retry panel instead of tabs, since every day index below
    // would be out of range.
    if (days.isEmpty()) {
        LoadStatusPanel(stringResource(R.string.grid_no_data_tip), viewModel::load)
        return
    }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewEnabled by get<TvSettingsStore>().heroPreviewEnabled.collectAsState()
    val summaries by viewModel.previewSummaries.collectAsState()
    // Clamped into range, for example current 9 with 7 days → 6. Keyed on schedule, so a reload
    // starts again from its current day.
    val selectedDayIndex = remember(schedule) { mutableIntStateOf(schedule.current.coerceIn(0, days.lastIndex)) }
    val highlightedAnimeIndex = remember(schedule) { mutableIntStateOf(0) }
    val rowHasFocus = remember { mutableStateOf(false) }
    val resting = remember { mutableStateOf(false) }
    // One requester per tab, recreated only when the number of days changes; each row's UP goes to
    // its own tab.
    val tabFocusRequesters = remember(days.size) { List(days.size) { FocusRequester() } }
    val rowFocusRequester = remember { FocusRequester() }
    // getOrNull yields null for an empty day instead of throwing; null hides the summary and stops
    // the preview.
    val highlighted = days[selectedDayIndex.intValue].second.getOrNull(highlightedAnimeIndex.intValue)
    // Items with a blank sourceId fall back to the view model's source.
    val openDetail = remember(context, viewModel) {
        TimeLineAnimeClickListener { anime ->
            DetailActivity.startActivity(context, anime, anime.sourceId.ifBlank { viewModel.sourceId })
        }
    }
    // A preview counts as active only when there is something to show: the item's own description
    // or a fetched summary.
    val previewActive = rowHasFocus.value && highlighted != null &&
        highlighted.timelineSynopsis(summaries).isNotBlank()

    LaunchedEffect(Unit) {
        // The row attaches its requester once laid out, which can take a few frames.
        rowFocusRequester.requestFocusWithinFrames()
    }
    // The preview (synopsis) follows the highlight while the row has focus;
    LaunchedEffect(highlighted, rowHasFocus.value, previewEnabled) {
        // Each change of highlight, focus or setting cancels the previous run, including its
        // delay. So resting first drops to false and only turns true after 1600 ms on one item;
        // moving on at 1 s starts over.
        resting.value = false
        if (highlighted == null || !rowHasFocus.value || !previewEnabled) {
            viewModel.cancelPreview()
            return@LaunchedEffect
        }
        viewModel.preparePreview(highlighted)
        delay(1600)
        resting.value = true
    }
    // Stopping the screen cancels the preview. TimeLineDisposable is returned as the effect's
    // disposal result with the owner, the observer and the cancel action.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) viewModel.cancelPreview()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        TimeLineDisposable(lifecycleOwner, observer, viewModel::cancelPreview)
    }

    Column {
        // Picking a day also resets the highlight to 0, so the summary shows that day's first
        // poster.
        TimelineDayTabs(days.map { it.first }, selectedDayIndex, tabFocusRequesters, rowFocusRequester) { day ->
            selectedDayIndex.intValue = day
            highlightedAnimeIndex.intValue = 0
        }
        TimelineSummary(highlighted, summaries)
        // Animates between days keyed on the index. Only the row of the selected day gets
        // rowFocusRequester; an outgoing row gets null, so focus requests reach the new row.
        AnimatedContent(
            targetState = selectedDayIndex.intValue,
            transitionSpec = TimeLineTransition,
            label = "timeline-day",
        ) { day ->
            TimelineDayRow(
                items = days[day].second,
                dimUnselected = resting.value,
                previewActive = previewActive,
                previewEnabled = previewEnabled,
                onAnimeClick = openDetail,
                onHighlightChange = TimeLineHighlightListener(day, selectedDayIndex, highlightedAnimeIndex),
                onRowFocusChange = TimeLineRowFocusListener(day, selectedDayIndex, rowHasFocus),
                focusRequester = if (day == selectedDayIndex.intValue) rowFocusRequester else null,
                upFocusRequester = tabFocusRequesters[day],
            )
        }
    }
}
