/*
 * Renders the detail page's related-anime row and ties its callbacks to the page's shared focus
 * and preview state. Invoked inside a lazy list item, it passes the related anime list to
 * RelatedAnimeSection and reacts to leaving the row, row focus changes, item focus and clicks.
 * Each of these paths can disarm the preview by clearing the armed and first-frame flags and
 * calling cancelRelatedPreview on the view model. Leaving the row launches one exit job, replacing
 * any earlier one, to move focus out of the row. A later focus change may cancel that job unless a
 * row transition is running.
 */
package com.dalvalio.sakura.compose.screen

import android.content.Context
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.detail.DetailPageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The MutableState values are shared, not copied, so the callbacks' writes reach every other
 * holder of the same instances.
 */
internal class RelatedAnimeItem(
    private val detail: AnimeDetailPageData,
    private val previewEnabled: Boolean,
    private val relatedPreviewActive: Boolean,
    private val horizontalBringIntoViewSpec: BringIntoViewSpec,
    private val focusRequesters: DetailPageRowFocusRequesters,
    private val viewModel: DetailPageViewModel,
    private val relatedExitJobHolder: DetailRelatedExitJobHolder,
    private val scope: CoroutineScope,
    private val relatedPreviewArmed: MutableState<Boolean>,
    private val relatedPreviewFirstFrameReady: MutableState<Boolean>,
    private val hasEpisodes: Boolean,
    private val relatedRowFocusState: MutableState<Boolean>,
    private val detailListState: LazyListState,
    private val upperViewportScrollOffsetPx: Int,
    private val reducedMotion: Boolean,
    private val relatedRowIndex: Int,
    private val playlistSectionHasFocus: MutableState<Boolean>,
    private val primaryActionFocusRequester: FocusRequester,
    private val rowTransitionRunning: MutableState<Boolean>,
    private val selectedRelatedSourceId: String?,
    private val selectedRelatedAnime: MutableState<AnimeData?>,
    private val context: Context
) {
    /**
     * Because invoke is an operator, an instance can be called like a function inside a lazy item;
     * with(itemScope) makes the item scope the receiver for the section call.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        // Requires focusRequesters.related to be set, since the modifier's !! throws when it is
        // null.
        RelatedAnimeSection(
            items = detail.otherAnimeList,
            focusPreviewEnabled = previewEnabled,
            focusPreviewActive = relatedPreviewActive,
            bringIntoViewSpec = horizontalBringIntoViewSpec,
            onLeaveRow = {
                relatedPreviewArmed.value = false
                relatedPreviewFirstFrameReady.value = false
                viewModel.cancelRelatedPreview()
                relatedExitJobHolder.job?.cancel()
                relatedExitJobHolder.job = scope.launch {
                    // The exit runs with rowTransitionRunning as receiver, and onRowFocusChange
                    // checks that flag so it does not cancel this job while a transition is in
                    // progress.
                    rowTransitionRunning.transitionDetailRow {
                        // The focus move depends on whether episodes exist, the row's index and
                        // scroll offset, and whether reduced motion is on.
                        detailRelatedRowFocus(
                            hasEpisodes = hasEpisodes,
                            relatedRowFocusState = relatedRowFocusState,
                            detailListState = detailListState,
                            upperViewportScrollOffsetPx = upperViewportScrollOffsetPx,
                            reducedMotion = reducedMotion,
                            relatedRowIndex = relatedRowIndex,
                            focusRequesters = focusRequesters,
                            playlistSectionHasFocus = playlistSectionHasFocus,
                            primaryActionFocusRequester = primaryActionFocusRequester
                        )
                    }
                }
            },
            onRowFocusChange = { rowFocused ->
                val previousRowFocused = relatedRowFocusState.value
                relatedRowFocusState.value = rowFocused
                if (!rowFocused) {
                    // Only losing focus disarms the preview; gaining focus leaves the flags as
                    // they are.
                    relatedPreviewArmed.value = false
                    relatedPreviewFirstFrameReady.value = false
                    viewModel.cancelRelatedPreview()
                }
                if (
                    !rowTransitionRunning.value &&
                        shouldCancelDetailRelatedExit(
                            previousRowFocused = previousRowFocused,
                            rowFocused = rowFocused
                        )
                ) {
                    // Setting the job to null after cancelling it makes the cancel in a later
                    // onLeaveRow a no-op.
                    relatedExitJobHolder.job?.cancel()
                    relatedExitJobHolder.job = null
                }
            },
            onItemFocus = { anime ->
                // A different item or source invalidates the running preview
                if (selectedRelatedAnime.value?.id != anime.id) {
                    // Focusing a different anime id always restarts the preview state, and the
                    // focused anime is stored as the selection in every case.
                    relatedPreviewArmed.value = false
                    relatedPreviewFirstFrameReady.value = false
                    viewModel.cancelRelatedPreview()
                } else if (selectedRelatedSourceId != anime.sourceId.ifBlank { viewModel.sourceId }) {
                    // Same id but another source also disarms the preview. A blank sourceId falls
                    // back to the view model's source, so an anime with sourceId "" while the view
                    // model's source is "x" is compared as "x".
                    relatedPreviewArmed.value = false
                    relatedPreviewFirstFrameReady.value = false
                    viewModel.cancelRelatedPreview()
                }
                selectedRelatedAnime.value = anime
            },
            onClick = { anime ->
                relatedPreviewArmed.value = false
                relatedPreviewFirstFrameReady.value = false
                viewModel.cancelRelatedPreview()
                DetailActivity.startActivity(context, anime, anime.sourceId.ifBlank { viewModel.sourceId })
            },
            modifier = Modifier.focusRequester(focusRequesters.related!!)
        )
    }
}
