/*
 * Connects CategoryViewModel's filter state to DiscoverGrid and draws a backdrop that follows the
 * focused anime. The grid emits each focused anime into focusPreviewEvents. A collector here
 * passes each one, together with focusedArtworkUrl, to revealArtwork, and DiscoverBackdrop reads
 * that state. Opening an anime starts the detail activity with the anime's own source id, or the
 * view model's when that is blank.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.detail.DetailActivity
import com.dalvalio.sakura.home.CategoryViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

/** The category page: the filterable grid over a backdrop that follows the focused poster. */
@Composable
fun AnimeCategoryScreen(categoryViewModel: CategoryViewModel) {
    val context = LocalContext.current
    val categoryGroups by categoryViewModel.categoryGroups.collectAsState()
    val selectedValues by categoryViewModel.selectedValues.collectAsState()
    val appliedFilters by categoryViewModel.appliedFilters.collectAsState()
    val reducedMotion = rememberReducedMotion()
    // Keyed on the view model, so a new view model gets a fresh loader while recompositions keep
    // the same one.
    val loader = remember(categoryViewModel) { CategoryPageLoader(categoryViewModel.repo, categoryViewModel) }
    val focusedArtworkUrl = remember { mutableStateOf("") }
    // Only the newest focus matters, so a full buffer drops the oldest instead of suspending.
    val focusPreviewEvents = remember {
        MutableSharedFlow<AnimeData>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
    // Restarts when reducedMotion changes, so reveals always use the current setting; the flow
    // instance itself stays the same across recompositions.
    LaunchedEffect(focusPreviewEvents, reducedMotion) {
        // collectLatest cancels the 650 ms reveal wait when the focus moves on.
        focusPreviewEvents.collectLatest { revealArtwork(it, reducedMotion, focusedArtworkUrl) }
    }
    Box(Modifier.fillMaxSize()) {
        DiscoverBackdrop(focusedArtworkUrl.value, reducedMotion)
        // hasPendingChanges is recomputed on every recomposition from the selected and applied
        // filters.
        DiscoverGrid(
            loader = loader,
            categoryGroups = categoryGroups,
            selectedValues = selectedValues,
            appliedFilters = appliedFilters,
            hasPendingChanges = categoryViewModel.hasPendingChanges(selectedValues, appliedFilters),
            onSelect = categoryViewModel::select,
            onApply = categoryViewModel::applyFilters,
            onOpen = { anime -> DetailActivity.startActivity(context, anime, anime.sourceId.ifBlank { categoryViewModel.sourceId }) },
            focusPreviewEvents = focusPreviewEvents,
            reducedMotion = reducedMotion,
        )
    }
}
