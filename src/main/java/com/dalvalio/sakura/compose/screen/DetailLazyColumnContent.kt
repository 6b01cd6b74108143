/*
 * Fills the detail page's lazy column by appending keyed items in a fixed order and handing each
 * item's body to its own content builder. The constructor holds the screen state those builders
 * need. invoke passes the same MutableState, FocusRequester, list state, scope and job-holder
 * objects to both the playlist and related builders, so focus, scroll and transition flags written
 * by one section are visible to the other. Because the item list is rebuilt from the current data
 * each time invoke runs, which sections appear and their indexes follow displayedPlaylist and
 * detail.otherAnimeList at that moment.
 */
package com.dalvalio.sakura.compose.screen

import android.content.Context
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.detail.DetailPageViewModel
import com.dalvalio.sakura.room.VideoHistoryEntity
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair

/**
 * Lazy column items of the detail page: the hero clearance, the playlist section when the
 * displayed playlist has episodes, and the related section when there are related anime.
 */
internal class DetailLazyColumnContent(
    private val displayedPlaylist: AnimePlayList?,
    private val detail: AnimeDetailPageData,
    private val relatedBrowsePolicy: DetailRelatedBrowsePolicy,
    private val selectedPlaylistIndex: MutableState<Int>,
    private val reverseEpisodes: MutableState<Boolean>,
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
    private val restoreEpisodePosition: MutableState<Pair<Int, Int>?>,
    private val scope: CoroutineScope,
    private val relatedExitJobHolder: DetailRelatedExitJobHolder,
    private val relatedRowIndex: Int,
    private val reducedMotion: Boolean,
    private val relatedRowFocusState: MutableState<Boolean>,
    private val rowTransitionRunning: MutableState<Boolean>,
    private val context: Context,
    private val displayAnimeName: String,
    private val canonicalPlaylist: AnimePlayList?,
    private val viewModel: DetailPageViewModel,
    private val previewEnabled: Boolean,
    private val relatedPreviewActive: Boolean,
    private val relatedPreviewArmed: MutableState<Boolean>,
    private val relatedPreviewFirstFrameReady: MutableState<Boolean>,
    private val hasEpisodes: Boolean,
    private val selectedRelatedSourceId: String?,
    private val selectedRelatedAnime: MutableState<AnimeData?>,
) : Function1<LazyListScope, Unit> {
    // The receiver is the LazyColumn content scope, so this must be called from a LazyColumn
    // content lambda.
    override fun invoke(lazyColumn: LazyListScope) {
        // The clearance item is always added first with a constant key, so it sits at index 0 and
        // keeps its identity across rebuilds.
        lazyColumn.item(
            key = "hero-clearance",
        ) {
            // The spacer builder is created with the related-browse policy and invoked at once on
            // this item scope.
            DetailContentSpacerItem(relatedBrowsePolicy)(this)
        }

        // The safe-call chain is true only when a playlist exists and its episode list has at
        // least one entry; a null playlist or an empty episode list skips this item entirely.
        if (displayedPlaylist?.episodeList?.isNotEmpty() == true) {
            // The key is built from the selected playlist index and the reverse flag, so either
            // change gives a new key. For example, playlist 0 in normal order is
            // "playlist-0-false", and reversing it gives "playlist-0-true". Compose then treats
            // the result as a different item and discards the old item's remembered state instead
            // of reusing it.
            lazyColumn.item(
                key = "playlist-${selectedPlaylistIndex.value}-${reverseEpisodes.value}",
            ) {
                // The episode builder gets the displayed and the canonical playlist along with the
                // shared focus and scroll state, and it is invoked immediately on this item scope.
                DetailEpisodeItem(
                    displayedPlaylist = displayedPlaylist,
                    history = history,
                    episodeProgress = episodeProgress,
                    focusRequesters = focusRequesters,
                    primaryActionFocusRequester = primaryActionFocusRequester,
                    horizontalBringIntoViewSpec = horizontalBringIntoViewSpec,
                    playlistSectionHasFocus = playlistSectionHasFocus,
                    heroSwap = heroSwap,
                    restoreEpisodeFocusRequester = restoreEpisodeFocusRequester,
                    showLinePicker = showLinePicker,
                    hasDetailRows = hasDetailRows,
                    detailListState = detailListState,
                    upperViewportScrollOffsetPx = upperViewportScrollOffsetPx,
                    focusedEpisodeIndex = focusedEpisodeIndex,
                    reverseEpisodes = reverseEpisodes,
                    restoreEpisodePosition = restoreEpisodePosition,
                    selectedPlaylistIndex = selectedPlaylistIndex,
                    scope = scope,
                    relatedExitJobHolder = relatedExitJobHolder,
                    relatedRowIndex = relatedRowIndex,
                    reducedMotion = reducedMotion,
                    relatedRowFocusState = relatedRowFocusState,
                    rowTransitionRunning = rowTransitionRunning,
                    context = context,
                    displayAnimeName = displayAnimeName,
                    detail = detail,
                    canonicalPlaylist = canonicalPlaylist,
                    viewModel = viewModel,
                )(this)
            }
        }

        // The related item is added only when otherAnimeList has entries. If the playlist item was
        // skipped, the related item lands at index 1 instead of 2.
        if (detail.otherAnimeList.isNotEmpty()) {
            lazyColumn.item(
                key = "related",
            ) {
                // The relatedRowIndex passed here comes from the constructor. It is not recomputed
                // from the items added above.
                RelatedAnimeItem(
                    detail = detail,
                    previewEnabled = previewEnabled,
                    relatedPreviewActive = relatedPreviewActive,
                    horizontalBringIntoViewSpec = horizontalBringIntoViewSpec,
                    focusRequesters = focusRequesters,
                    viewModel = viewModel,
                    relatedExitJobHolder = relatedExitJobHolder,
                    scope = scope,
                    relatedPreviewArmed = relatedPreviewArmed,
                    relatedPreviewFirstFrameReady = relatedPreviewFirstFrameReady,
                    hasEpisodes = hasEpisodes,
                    relatedRowFocusState = relatedRowFocusState,
                    detailListState = detailListState,
                    upperViewportScrollOffsetPx = upperViewportScrollOffsetPx,
                    reducedMotion = reducedMotion,
                    relatedRowIndex = relatedRowIndex,
                    playlistSectionHasFocus = playlistSectionHasFocus,
                    primaryActionFocusRequester = primaryActionFocusRequester,
                    rowTransitionRunning = rowTransitionRunning,
                    selectedRelatedSourceId = selectedRelatedSourceId,
                    selectedRelatedAnime = selectedRelatedAnime,
                    context = context,
                )(this)
            }
        }
    }
}
