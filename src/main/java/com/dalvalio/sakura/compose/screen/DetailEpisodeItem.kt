/*
 * Builds the episode row of the detail list as lazy-list item content by reading caller-owned
 * state holders and passing their current values, plus callback objects, into EpisodeSection.
 * Holders such as focusedEpisodeIndex, reverseEpisodes and restoreEpisodePosition are shared with
 * those callbacks, so a change one action writes shows up in the next recomposition. Callbacks
 * that wrap only a state holder are remembered and keyed on that holder. The sort-toggle and
 * episode-open actions are built anew on every composition.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import android.content.Context

import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.toDisplayLineName
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.detail.DetailPageViewModel
import com.dalvalio.sakura.room.VideoHistoryEntity

import kotlinx.coroutines.CoroutineScope

/**
 * Implements the composable function type over LazyItemScope, so an instance can be handed
 * straight to a lazy list as item content. Every input is fixed at construction; only the
 * MutableState values it holds change between compositions.
 */
internal class DetailEpisodeItem(
    private val displayedPlaylist: AnimePlayList,
    private val history: VideoHistoryEntity?,
    private val episodeProgress: Map<Int, Float>,
    private val focusRequesters: DetailPageRowFocusRequesters,
    private val primaryActionFocusRequester: FocusRequester,
    private val horizontalBringIntoViewSpec: BringIntoViewSpec,
    private val playlistSectionHasFocus: MutableState<Boolean>,
    private val heroSwap: State<Float>,
    private val restoreEpisodeFocusRequester: FocusRequester,
    private val showLinePicker: MutableState<Boolean>,
    private val hasDetailRows: Boolean,
    private val detailListState: LazyListState,
    private val upperViewportScrollOffsetPx: Int,
    private val focusedEpisodeIndex: MutableState<Int>,
    private val reverseEpisodes: MutableState<Boolean>,
    private val restoreEpisodePosition: MutableState<Pair<Int, Int>?>,
    private val selectedPlaylistIndex: MutableState<Int>,
    private val scope: CoroutineScope,
    private val relatedExitJobHolder: DetailRelatedExitJobHolder,
    private val relatedRowIndex: Int,
    private val reducedMotion: Boolean,
    private val relatedRowFocusState: MutableState<Boolean>,
    private val rowTransitionRunning: MutableState<Boolean>,
    private val context: Context,
    private val displayAnimeName: String,
    private val detail: AnimeDetailPageData,
    private val canonicalPlaylist: AnimePlayList?,
    private val viewModel: DetailPageViewModel,
) : @Composable (LazyItemScope) -> Unit {
    // Being composable, the remember calls below are tied to this item's place in the lazy list's
    // composition, so they survive recomposition but not removal of the item.
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Clamps the stored index to the playlist bounds. For an empty list lastIndex is -1, so it
        // is raised to 0 to keep the range valid. For example, a stored 12 with 10 episodes
        // becomes 9.
        val focusedIndex = focusedEpisodeIndex.value
            .coerceIn(0, displayedPlaylist.episodeList.lastIndex.coerceAtLeast(0))
        val rows = focusRequesters
        // The restore index uses restoreEpisodePosition, a pair of playlist index and episode
        // index, only when its first value matches the selected playlist. Otherwise -1 is passed.
        // For example, (2, 5) with playlist 2 selected passes 5, and with playlist 1 selected
        // passes -1.
        EpisodeSection(
            title = "播放集數".localizedText(),
            playlistName = displayedPlaylist.name.toDisplayLineName().localizedText(),
            episodes = displayedPlaylist.episodeList,
            focusedEpisodeIndex = focusedIndex,
            currentEpisodeId = history?.episodeId,
            episodeProgress = episodeProgress,
            reverseOrder = reverseEpisodes.value,
            lineRequester = rows.line,
            orderRequester = rows.order,
            primaryActionRequester = primaryActionFocusRequester,
            horizontalBringIntoViewSpec = horizontalBringIntoViewSpec,
            modifier = Modifier
                .focusRequester(rows.playlist)
                .onFocusChanged(remember(playlistSectionHasFocus) { DetailContentFocusStateListener(playlistSectionHasFocus) })
                .graphicsLayer(remember(heroSwap) { DetailContentHeroAlpha(heroSwap) }),
            restoreEpisodeFocusRequester = restoreEpisodeFocusRequester,
            restoreEpisodeFocusIndex = restoreEpisodePosition.value
                ?.takeIf { it.first == selectedPlaylistIndex.value }
                ?.second
                ?: -1,
            onShowLinePicker = remember(showLinePicker) { DetailContentShowLinePicker(showLinePicker) },
            onToggleSortOrder = DetailContentResetAndFocus(scope, focusedEpisodeIndex, reverseEpisodes, rows),
            onShowDetailRows = remember(hasDetailRows, detailListState, upperViewportScrollOffsetPx, itemScope, rows) {
                // Keyed on every captured input, so a new action is built whenever the scroll
                // offset, list state, item scope or row availability changes, instead of keeping
                // old values.
                DetailUpperViewportFocusAction(itemScope, hasDetailRows, detailListState, upperViewportScrollOffsetPx, rows)
            },
            onShowRelatedRow = rows.related
                ?.let {
                    // Only built when the related row has a focus requester. Otherwise
                    // onShowRelatedRow is null and EpisodeSection receives no related-row action.
                    DetailRelatedExitAction(
                        relatedExitJobHolder, scope, detailListState, relatedRowIndex,
                        reducedMotion, relatedRowFocusState, rows, rowTransitionRunning,
                    )
                },
            onFocusedEpisodeIndexChange = remember(focusedEpisodeIndex) { DetailEpisodeFocusAction(focusedEpisodeIndex) },
            onEpisodeClick = DetailEpisodeOpenAction(
                displayedPlaylist, context, displayAnimeName, detail, canonicalPlaylist, viewModel,
                selectedPlaylistIndex, restoreEpisodePosition,
            ),
        )
    }
}
