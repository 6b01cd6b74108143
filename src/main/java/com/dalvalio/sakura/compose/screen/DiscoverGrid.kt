package com.dalvalio.sakura.compose.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.dalvalio.sakura.compose.common.requestFocusWithinFrames
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.home.CategoryGroupWrapper
import com.dalvalio.sakura.search.AnimeDataPagingSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** The discover grid: header, filter panel, results header, paged posters, status item. */
@Composable
internal fun DiscoverGrid(
    loader: DiscoverPageLoader,
    categoryGroups: List<CategoryGroupWrapper>,
    selectedValues: Map<String, String>,
    appliedFilters: List<NamedValue<String>>,
    hasPendingChanges: Boolean,
    onSelect: (String, String) -> Unit,
    onApply: () -> Unit,
    onOpen: (AnimeData) -> Unit,
    focusPreviewEvents: MutableSharedFlow<AnimeData>,
    reducedMotion: Boolean,
) {
    // A new filter set is a new pager, so its pages start again at 1.
    val pagingItems = remember(loader, appliedFilters) {
        Pager(PagingConfig(pageSize = 12, prefetchDistance = 6, enablePlaceholders = false)) {
            AnimeDataPagingSource { page -> loader.load(appliedFilters, page) }
        }.flow
    }.collectAsLazyPagingItems()
    val accent = AulamaTvColors.accent
    val gridState = rememberLazyGridState()
    val scope = rememberCoroutineScope()
    val filterButtonFocusRequester = remember { FocusRequester() }
    val applyFocusRequester = remember { FocusRequester() }
    val firstCardFocusRequester = remember { FocusRequester() }
    val groupFocusRequesters = remember(categoryGroups.size) { List(categoryGroups.size) { FocusRequester() } }
    val focusZone = remember { mutableStateOf(DiscoverFocusZone.RESULTS) }
    val filtersExpanded = remember { mutableStateOf(false) }
    val focusedFilterIdentity = remember { mutableStateOf<String?>(null) }
    val filterMotionDurationMs = if (reducedMotion) 0 else 180
    val filterPanelVisibility = remember { MutableTransitionState(false) }.apply { targetState = filtersExpanded.value }
    val filterIdentity = appliedFilters.associate { it.name to it.value }.entries.joinToString("&", transform = EntryToString)
    val gridItem = DiscoverGridItem(
        pagingItems, onOpen, firstCardFocusRequester, filterIdentity, focusPreviewEvents, focusedFilterIdentity, focusZone,
    )
    val resultsHeader = DiscoverGridItemContent(
        filterMotionDurationMs, applyFocusRequester, groupFocusRequesters, hasPendingChanges, accent, focusZone, onApply,
        filtersExpanded, focusedFilterIdentity,
    )
    val hasItems = pagingItems.itemCount > 0

    // Results of a new filter set (or the first results) take focus once, on their first poster;
    LaunchedEffect(filterIdentity, hasItems, focusedFilterIdentity.value) {
        if (!hasItems || focusZone.value != DiscoverFocusZone.RESULTS || focusedFilterIdentity.value == filterIdentity) return@LaunchedEffect
        // The poster is laid out a frame after it is composed, so a few frames are tried.
        firstCardFocusRequester.requestFocusWithinFrames()
    }
    // Each new filter set (and the first) starts with the focus on the filter button, so the
    // remote works at once; the first poster takes it over when the results arrive.
    LaunchedEffect(filterIdentity) { DiscoverGridFocusRestore(gridState, reducedMotion, filtersExpanded, filterButtonFocusRequester) }
    // BACK first leaves the results or the open panel for the filter button; from there it leaves.
    BackHandler(enabled = filtersExpanded.value || focusZone.value == DiscoverFocusZone.RESULTS) {
        focusZone.value = DiscoverFocusZone.TOP_NAVIGATION
        scope.launch { DiscoverGridFocusRestore(gridState, reducedMotion, filtersExpanded, filterButtonFocusRequester) }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(6),
        state = gridState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 4.dp, bottom = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        discoverGridFilterButtonItem(
            filterButtonFocusRequester, groupFocusRequesters, applyFocusRequester, accent, focusZone, filtersExpanded,
            scope, gridState, reducedMotion,
        )
        discoverGridFilterPanelItem(
            filterPanelVisibility, filterMotionDurationMs, categoryGroups, selectedValues, groupFocusRequesters,
            filterButtonFocusRequester, applyFocusRequester, accent, onSelect, focusZone,
        )
        item(span = DiscoverGridMaxSpan) { resultsHeader(this) }
        items(
            count = pagingItems.itemCount,
            key = pagingItems.itemKey(DiscoverGridItemKey),
            contentType = PosterContentType,
        ) { index -> gridItem(this, index) }
        if (!hasItems) {
            val statusItem = DiscoverGridStatusItem(pagingItems, accent)
            item(span = FullLineSpan) { statusItem(this) }
        } else if (pagingItems.loadState.append is LoadState.Error) {
            // A later page failed: its retry sits below the loaded posters.
            item(span = FullLineSpan) { AulamaActionButton("重新載入", RetryPagingAction(pagingItems), accent) }
        }
    }
}
