/*
 * Composes the loaded detail page from DetailPageViewModel flows and local remembered state. The
 * selected line goes through ExactEpisodeSelector and may be reversed, and episode progress and
 * the focused episode are indexed in that displayed order. While the related row has focus, the
 * hero swaps to the focused related anime and its synopsis is requested. If previews are enabled,
 * after a delay the preview is armed and started, and the backdrop then shows it. Three boolean
 * states open the line picker, rating and description dialogs over the page.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalvalio.sakura.compose.common.AulamaMotion
import com.dalvalio.sakura.compose.common.TvSettingsStore
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.detail.DetailPageViewModel
import com.dalvalio.sakura.detail.ExactEpisodeSelector
import kotlinx.coroutines.delay
import org.koin.androidx.compose.get

/**
 * The loaded detail page: backdrop, the fixed hero, and the list of rows (playlist, related)
 * that scrolls over it, plus the line picker, rating and description dialogs.
 */
@Composable
internal fun DetailContent(viewModel: DetailPageViewModel, detail: AnimeDetailPageData, fallbackTitle: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    val reducedMotion = rememberReducedMotion()
    // Settings store from Koin; the related-preview effect below restarts whenever this value
    // changes.
    val previewEnabled by get<TvSettingsStore>().heroPreviewEnabled.collectAsState()
    // getOrNull leaves history null when no progress is available, and the play label then falls
    // back to the generic text.
    val history = viewModel.latestProgress.collectAsState().value.getOrNull()
    val progressById by viewModel.episodeProgress.collectAsState()
    val rating by viewModel.rating.collectAsState()
    val favorite by viewModel.favorite.collectAsState()
    val relatedPreview by viewModel.relatedPreview.collectAsState()
    val relatedDescriptions by viewModel.relatedDescriptions.collectAsState()

    val displayAnimeName = detail.animeName.ifBlank { fallbackTitle }
    // Reset per anime and clamped to 0..size-1, or to 0 with no lines; for example, a default of 5
    // with 3 lines gives 2.
    val selectedPlaylistIndex = remember(detail.animeId) {
        mutableStateOf(detail.defaultPlayListIndex.coerceIn(0, (detail.playLists.size - 1).coerceAtLeast(0)))
    }
    val reverseEpisodes = remember { mutableStateOf(false) }
    // Null when the index is out of range, which includes an anime with no lines.
    val canonicalPlaylist = detail.playLists.getOrNull(selectedPlaylistIndex.value)
    // The shown line is the canonical one, optionally reversed; clicks map back by episode id.
    val displayedPlaylist = remember(canonicalPlaylist, reverseEpisodes.value) {
        canonicalPlaylist?.let { line ->
            val episodes = ExactEpisodeSelector(line).toList()
            line.copy(episodeList = if (reverseEpisodes.value) episodes.reversed() else episodes)
        }
    }
    // Maps displayed index to progress; for example, with 12 episodes reversed, progress for
    // episode one lands at index 11.
    val episodeProgress = remember(displayedPlaylist, progressById) {
        displayedPlaylist?.episodeList.orEmpty()
            .mapIndexedNotNull { index, episode -> progressById[episode.episodeId]?.let { index to it } }.toMap()
    }
    val hasEpisodes = displayedPlaylist?.episodeList?.isNotEmpty() == true
    val hasRelated = detail.otherAnimeList.isNotEmpty()
    // Supplies browseTopDp for the list's top padding and is also passed into the row content.
    val policy = remember { DetailRelatedBrowsePolicy() }

    val heroRequester = remember { FocusRequester() }
    val lineRequester = remember { FocusRequester() }
    val orderRequester = remember { FocusRequester() }
    val playlistRequester = remember { FocusRequester() }
    val relatedRequester = remember { FocusRequester() }
    val primaryActionFocusRequester = remember { FocusRequester() }
    val restoreEpisodeFocusRequester = remember { FocusRequester() }
    // Rebuilt when hasRelated changes; the related requester is passed as null when there is no
    // related row.
    val focusRequesters = remember(hasRelated) {
        DetailPageRowFocusRequesters(heroRequester, lineRequester, orderRequester, playlistRequester, relatedRequester.takeIf { hasRelated })
    }

    val playlistSectionHasFocus = remember { mutableStateOf(false) }
    val relatedRowFocusState = remember { mutableStateOf(false) }
    // Goes to 1 while the related row has focus and back to 0 when it loses focus; the value goes
    // to both the hero and the row content.
    val heroSwap = animateFloatAsState(
        if (relatedRowFocusState.value) 1f else 0f, AulamaMotion.fade(360, reducedMotion), label = "hero-swap",
    )
    val showLinePicker = remember { mutableStateOf(false) }
    val lineFocusPending = remember { mutableStateOf(false) }
    val showRating = remember { mutableStateOf(false) }
    val showDescription = remember { mutableStateOf(false) }
    val detailListState = rememberLazyListState()
    // Reset to 0 whenever the selected line changes.
    val focusedEpisodeIndex = remember(selectedPlaylistIndex.value) { mutableStateOf(0) }
    val restoreEpisodePosition = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    val relatedExitJobHolder = remember { DetailRelatedExitJobHolder() }
    val rowTransitionRunning = remember { mutableStateOf(false) }
    val relatedPreviewArmed = remember { mutableStateOf(false) }
    val relatedPreviewFirstFrameReady = remember { mutableStateOf(false) }
    val selectedRelatedAnime = remember { mutableStateOf<AnimeData?>(null) }
    val selectedRelated = selectedRelatedAnime.value
    // True only with focus on the related row and a related anime selected; it chooses the related
    // backdrop and allows the preview.
    val browsingRelated = relatedRowFocusState.value && selectedRelated != null

    // Observer is registered here; DetailContentDisposable receives the owner and observer for
    // disposal.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = DetailLifecycleObserver(viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        DetailContentDisposable(lifecycleOwner, observer, viewModel)
    }
    LaunchedEffect(detail.animeId) {
        // Waits one frame so the hero's targets are attached; if the primary action cannot take
        // focus, the hero requester is tried instead.
        withFrameNanos { }
        if (!primaryActionFocusRequester.safelyRequestFocus()) heroRequester.safelyRequestFocus()
    }
    // The row opens on the last watched episode when the shown line has it.
    LaunchedEffect(history?.episodeId, displayedPlaylist) {
        // Runs again when the watched episode or the displayed list changes, so reversing the list
        // moves the index along with the episode; no match leaves the index unchanged.
        val index = displayedPlaylist?.episodeList.orEmpty().indexOfFirst { it.episodeId == history?.episodeId }
        if (index >= 0) focusedEpisodeIndex.value = index
    }
    // A related card that keeps focus gets its synopsis, then (if previews are on) its preview.
    LaunchedEffect(selectedRelated, relatedRowFocusState.value, previewEnabled) {
        // A change of selection, row focus or setting cancels the previous run, including a
        // pending delay, before this check runs again.
        if (!relatedRowFocusState.value || selectedRelated == null) return@LaunchedEffect
        viewModel.requestRelatedDescription(selectedRelated)
        if (!previewEnabled) return@LaunchedEffect
        delay(RELATED_PREVIEW_DELAY_MS)
        // Armed before startRelatedPreview, so the backdrop accepts the preview as soon as
        // relatedPreview emits.
        relatedPreviewArmed.value = true
        viewModel.startRelatedPreview(selectedRelated)
    }
    // lineFocusPending records that the picker was opened, so focus is restored only when the
    // picker closes, not on first composition where showLinePicker is already false.
    LaunchedEffect(showLinePicker.value) {
        if (showLinePicker.value) lineFocusPending.value = true
        else if (lineFocusPending.value) {
            lineFocusPending.value = false
            restoreLineFocusAfterDelay(focusRequesters)
        }
    }

    // Line and episode the play button targets; when null, the label is null and onPlay does
    // nothing.
    val continueTarget = resolveContinueTarget(detail, history, selectedPlaylistIndex.value)
    // Blank parts are dropped; with a blank year and a 12-episode line this reads tags · 共 12 集.
    val meta = listOf(detail.year, detail.tags, canonicalPlaylist?.let { "共 ${it.episodeList.size} 集" }.orEmpty())
        .filter { it.isNotBlank() }.joinToString(" · ")
    Box(Modifier.fillMaxSize()) {
        DetailBackdrop(
            backdrop = if (browsingRelated) {
                // Non-null whenever browsingRelated is true; AnimeKey gives the related art its
                // own key, so switching cards animates.
                DetailBackdropState(AnimeKey(selectedRelated!!), selectedRelated.imageUrl)
            } else {
                DetailBackdropState(detail.animeId, detail.imageUrl)
            },
            preview = relatedPreview.takeIf { browsingRelated && relatedPreviewArmed.value },
            previewFirstFrameReady = relatedPreviewFirstFrameReady,
        )
        DetailHero(
            title = displayAnimeName,
            meta = meta,
            description = detail.description,
            relatedTitle = selectedRelated?.title.orEmpty(),
            relatedSynopsis = selectedRelated?.let { it.description.ifBlank { relatedDescriptions[viewModel.relatedKey(it)].orEmpty() } }.orEmpty(),
            heroSwap = heroSwap,
            playLabel = continueTarget?.let { (line, episode) ->
                val name = detail.playLists[line].episodeList[episode].episode
                // Continue-watching with the episode name only when the target is the episode in
                // history; otherwise the generic play label.
                if (history != null && history.episodeId == detail.playLists[line].episodeList[episode].episodeId) "繼續觀看 $name" else "立即播放"
            },
            onPlay = continueTarget?.let { DetailPlayAction(context, displayAnimeName, detail, it, viewModel.sourceId) } ?: {},
            favorite = favorite,
            onToggleFavorite = viewModel::toggleFavorite,
            rating = rating,
            showRating = showRating,
            showDescription = showDescription,
            heroInteractive = !relatedRowFocusState.value,
            downFocusRequester = if (hasEpisodes) playlistRequester else focusRequesters.related,
            primaryActionFocusRequester = primaryActionFocusRequester,
            heroFocusRequester = heroRequester,
        )
        // Scrolls over the fixed hero; the policy's top padding leaves room for the hero above the
        // first row.
        LazyColumn(
            state = detailListState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = policy.browseTopDp.dp, bottom = 24.dp),
            content = DetailLazyColumnContent(
                displayedPlaylist, detail, policy, selectedPlaylistIndex, reverseEpisodes, history, episodeProgress,
                focusRequesters, primaryActionFocusRequester, DetailRowBringIntoViewSpec, playlistSectionHasFocus, heroSwap,
                restoreEpisodeFocusRequester, showLinePicker, hasEpisodes || hasRelated, detailListState, 0,
                focusedEpisodeIndex, restoreEpisodePosition, scope, relatedExitJobHolder, if (hasEpisodes) 2 else 1,
                reducedMotion, relatedRowFocusState, rowTransitionRunning, context, displayAnimeName, canonicalPlaylist,
                viewModel, previewEnabled, relatedPreview != null && relatedPreviewFirstFrameReady.value,
                relatedPreviewArmed, relatedPreviewFirstFrameReady, hasEpisodes,
                selectedRelated?.sourceId?.ifBlank { viewModel.sourceId }, selectedRelatedAnime,
            ),
        )
    }

    // The picker writes selectedPlaylistIndex directly; closing it clears showLinePicker, which
    // starts the focus-restore effect above.
    if (showLinePicker.value) {
        PlaybackLinePickerDialog(
            playLists = detail.playLists,
            selectedIndex = selectedPlaylistIndex.value,
            onSelect = { index ->
                selectedPlaylistIndex.value = index
                showLinePicker.value = false
            },
            onDismiss = { showLinePicker.value = false },
        )
    }
    // Saves through viewModel.saveRating; the trailing lambda only closes the dialog.
    if (showRating.value) {
        DetailRatingDialog(displayAnimeName, rating.score, viewModel::saveRating) { showRating.value = false }
    }
    // Shows the full description under the display name; closing it just clears the flag.
    if (showDescription.value) {
        DetailDescriptionDialog(displayAnimeName, detail.description) { showDescription.value = false }
    }
}

// Focus must rest this long on a related card before its preview starts, so scrolling past
// cards does not start a stream for each.
private const val RELATED_PREVIEW_DELAY_MS = 900L
