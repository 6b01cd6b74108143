/*
 * Pages one keyword's search results and tracks which of them are favourites on the current
 * source. results pulls pages from repo.search and caches them in the view model's scope, so the
 * list survives configuration changes. refreshFavorites loads favourites from the account or the
 * guest store, keeps this source's ids and marks them ready. toggleFavorite works only after that.
 * It blocks repeat taps through busyIds and reports failures through messages.
 */
package com.dalvalio.sakura.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.repo.WebPageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One keyword's paged results on one source, plus which of them are favourites: the account's
 * when signed in, the guest store's otherwise.
 */
class SearchResultViewModel(
    val query: String,
    private val repo: WebPageRepository,
    sourceId: String,
    private val auth: AulamaAuthRepository,
    private val guestStore: GuestLibraryStore,
) : ViewModel() {
    /**
     * Resolved once, so paging and favourite filtering use the same source id even when the given
     * one is blank.
     */
    val sourceId: String = repo.sourceIdOrDefault(sourceId)

    val results: Flow<PagingData<AnimeData>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // this.sourceId names the resolved property. The bare name would be the unresolved
            // constructor parameter.
            AnimeDataPagingSource { page -> repo.search(query, page, this.sourceId) }
        }.flow.cachedIn(viewModelScope)

    private val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds.asStateFlow()

    // Bookmarks stay inert until the favourites are known, so a tap cannot add a duplicate.
    private val _favoritesReady = MutableStateFlow(false)
    val favoritesReady: StateFlow<Boolean> = _favoritesReady.asStateFlow()

    // Ids whose add/remove is in flight; a second tap on them is ignored.
    private val _busyIds = MutableStateFlow<Set<String>>(emptySet())
    val busyIds: StateFlow<Set<String>> = _busyIds.asStateFlow()

    /**
     * tryEmit never suspends. A slow collector can fall four messages behind before more are
     * dropped, and messages sent with no collector are lost.
     */
    private val _messages = MutableSharedFlow<CharSequence>(extraBufferCapacity = 4)
    val messages: SharedFlow<CharSequence> = _messages

    /** Called on every resume, so a favourite changed elsewhere shows when coming back. */
    fun refreshFavorites() {
        viewModelScope.launch {
            // The session is checked on each call, so signing in or out switches the source of
            // favourites. If loading fails, the old set and the ready flag stay as they were.
            val favorites = runCatching {
                if (auth.session.value != null) auth.fetchFavorites() else guestStore.favorites.value
            }.getOrElse {
                _messages.tryEmit("收藏清單載入失敗")
                return@launch
            }
            // Only this source's favourites count, so the same anime id saved from another source
            // is not marked here.
            _favoriteIds.value = favorites.filter { it.sourceId == sourceId }.map { it.animeId }.toSet()
            _favoritesReady.value = true
        }
    }

    fun toggleFavorite(anime: AnimeData) {
        // Ignored until favourites are loaded, and while this id already has a change in flight.
        if (!_favoritesReady.value || anime.id in _busyIds.value) return
        // Marked busy before the coroutine starts, so a tap arriving in between is already
        // ignored.
        _busyIds.update { it + anime.id }
        viewModelScope.launch {
            // Whether to add or remove is decided from the favourites at the moment the coroutine
            // runs.
            val removing = anime.id in _favoriteIds.value
            val done = runCatching {
                if (auth.session.value != null) {
                    // The account branch yields the server's Boolean result. The guest branch
                    // counts as done once the store call returns. Any exception becomes false.
                    if (removing) auth.removeFavorite(anime.id, sourceId) else auth.saveFavorite(anime.toFavorite(sourceId))
                } else {
                    if (removing) guestStore.removeFavorite(anime.id, sourceId) else guestStore.addFavorite(anime.toFavorite(sourceId))
                    true
                }
            }.getOrDefault(false)
            if (done) {
                // The local set changes only on success; nothing is refetched.
                _favoriteIds.update { if (removing) it - anime.id else it + anime.id }
            } else {
                _messages.tryEmit(if (removing) "取消收藏失敗，請稍後再試" else "收藏失敗，請稍後再試")
            }
            // The busy mark is cleared after success and failure alike, so the bookmark works
            // again either way.
            _busyIds.update { it - anime.id }
        }
    }
}
