package com.dalvalio.sakura.search

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.QueuedSearchHistoryMutation
import com.dalvalio.sakura.auth.SearchHistoryMutationType
import com.dalvalio.sakura.auth.SearchHistorySyncQueue
import com.dalvalio.sakura.room.SearchHistoryDao
import com.dalvalio.sakura.room.SearchHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search page state: the keyword being typed (by remote, voice or phone) and the saved history.
 * History changes are written locally at once and, when signed in, queued for the account.
 */
class SearchViewModel(
    private val dao: SearchHistoryDao,
    private val auth: AulamaAuthRepository,
    private val searchHistorySyncQueue: SearchHistorySyncQueue,
    initKeyword: String,
) : ViewModel() {
    /** The keyword in the field; the phone's INPUT messages write it too. */
    val inputKeyword = mutableStateOf(initKeyword)

    // The live source is kept so a local change can make the grid reload at once.
    @Volatile
    private var historySource: PagingSource<Int, SearchHistoryEntity>? = null

    val history: Flow<PagingData<SearchHistoryEntity>> =
        Pager(PagingConfig(pageSize = 30, enablePlaceholders = false)) {
            dao.queryHistory().also { historySource = it }
        }.flow.cachedIn(viewModelScope)

    /**
     * Records a search and returns the keyword to search, or null for a blank one, which must not
     * open an empty result page.
     */
    fun search(keyword: String): String? {
        val trimmed = keyword.trim().takeIf { it.isNotEmpty() } ?: return null
        mutate(SearchHistoryMutationType.ADD, trimmed) { now -> dao.saveHistory(SearchHistoryEntity(trimmed, now)) }
        return trimmed
    }

    /** Sends what is still queued for the account and reloads the grid. */
    fun refreshHistory() {
        viewModelScope.launch {
            flushSearchHistory(auth, searchHistorySyncQueue)
            historySource?.invalidate()
        }
    }

    fun deleteHistory(keyword: String) {
        mutate(SearchHistoryMutationType.DELETE, keyword) { dao.deleteHistory(keyword) }
    }

    fun deleteAllHistory() {
        mutate(SearchHistoryMutationType.CLEAR, "") { dao.deleteAll() }
    }

    private fun mutate(type: SearchHistoryMutationType, keyword: String, local: (Long) -> Unit) {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            withContext(Dispatchers.IO) { local(now) }
            historySource?.invalidate()
            // Guests keep history on the TV only; an account also gets the change.
            val fingerprint = auth.session.value?.account?.email.orEmpty()
            if (fingerprint.isNotBlank()) {
                withContext(Dispatchers.IO) {
                    searchHistorySyncQueue.enqueue(QueuedSearchHistoryMutation(fingerprint, type, keyword, now))
                }
                flushSearchHistory(auth, searchHistorySyncQueue)
            }
        }
    }
}
