/*
 * Paged results grid with five columns for one query, plus a removal dialog. Paging items,
 * favourite ids, readiness and busy ids are collected as state and passed into
 * SearchResultItemContent, which renders each poster and can set the shared removal state. A
 * lifecycle observer reloads favourites on resume, and view-model messages are shown as short
 * toasts. After the items, at most one status row follows: retry on error, a searching tip, or the
 * empty tip.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.ChineseText
import com.dalvalio.sakura.compose.common.LocalTvLanguage
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.search.SearchResultViewModel
import kotlinx.coroutines.flow.map

/**
 * Paged poster grid of one keyword's results: Enter opens the detail, the bookmark adds or
 * (after confirmation) removes the favourite, a failed page offers Retry, no match shows the tip.
 */
@Composable
fun SearchResultScreen(vm: SearchResultViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val language = LocalTvLanguage.current
    val pagingItems = vm.results.collectAsLazyPagingItems()
    val favoriteIds = vm.favoriteIds.collectAsState()
    val favoritesReady = vm.favoritesReady.collectAsState()
    val busyIds = vm.busyIds.collectAsState()
    val removal = remember { mutableStateOf<AnimeData?>(null) }
    val firstItem = remember { FocusRequester() }
    // This is not remembered, so it is rebuilt on every recomposition and always holds the current
    // states and the current pagingItems.
    val itemContent = SearchResultItemContent(pagingItems, firstItem, context, vm, favoriteIds, favoritesReady, busyIds, removal)
    // Remembered per pagingItems, so the retry row keeps one content object as long as the paging
    // source is the same.
    val retryContent = remember(pagingItems) { PagingItemButtonContent(pagingItems) }

    // Lifecycle adds a new observer up to the owner's current state. If the screen is already
    // resumed, ON_RESUME arrives at once, so favourites also reload on first entry.
    DisposableEffect(lifecycleOwner, vm) {
        val observer = RefreshFavoritesOnResume(vm)
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    LaunchedEffect(vm) {
        // Each message is turned into a string and converted for the TV language before
        // ShowShortToastCollector shows it.
        vm.messages.map { ChineseText.convert(it.toString(), language) }.collect(ShowShortToastCollector(context))
    }
    // Focus lands on the first poster once, when the first page arrives.
    val hasResults = pagingItems.itemCount > 0
    // Keyed on a Boolean, so this fires only on a change. If results drop to none and then return,
    // focus is requested again.
    LaunchedEffect(hasResults) { if (hasResults) firstItem.safelyRequestFocus() }

    val refresh = pagingItems.loadState.refresh
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The title spans the whole line; vm.query fills the format placeholder of the localized
        // title.
        item(span = FullLineSpan) {
            Text(
                localizedText(stringResource(R.string.search_result_title)).format(vm.query),
                style = MaterialTheme.typography.titleLarge,
            )
        }
        // Keys come from pagingItems.itemKey with AnimeKey, and each cell runs itemContent with
        // the grid item scope as receiver.
        items(count = pagingItems.itemCount, key = pagingItems.itemKey(AnimeKey)) { index -> with(itemContent) { invoke(index) } }
        // A refresh error wins over an append error, so at most one retry row is added.
        val failed = (refresh as? LoadState.Error) ?: (pagingItems.loadState.append as? LoadState.Error)
        // The branches are checked in order. For example, refresh is Loading with no items shows
        // the searching tip, and refresh is NotLoading with no items shows the empty tip. Refresh
        // Loading while 20 items are already shown adds no row.
        when {
            failed != null -> item(span = FullLineSpan) { with(retryContent) { invoke() } }
            refresh is LoadState.Loading && !hasResults -> item(span = FullLineSpan) {
                Text(localizedText("搜尋中…"), color = AulamaTvColors.textSecondary)
            }
            refresh is LoadState.NotLoading && !hasResults -> item(span = FullLineSpan) {
                Text(localizedText(stringResource(R.string.grid_no_data_tip)), color = AulamaTvColors.textSecondary)
            }
        }
    }
    // While removal holds an anime, FavoriteRemovalDialog is drawn over the grid; it receives the
    // same state so it can clear it.
    removal.value?.let { anime -> FavoriteRemovalDialog(vm, anime, removal) }
}
