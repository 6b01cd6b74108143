/*
 * Supplies search results to the Paging library one page at a time, by calling the injected
 * suspend provider with a 1-based page number on the IO dispatcher. Keys are plain page numbers.
 * Paging stops when the provider reports no next page. Failures become an error result instead of
 * crashing, while cancellation is rethrown.
 */
package com.dalvalio.sakura.search

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimePageData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnimeDataPagingSource(private val dataProvider: suspend (page: Int) -> AnimePageData) :
    PagingSource<Int, AnimeData>() {

    companion object {
        private const val TAG = "AnimeDataPagingSource"
    }

    override fun getRefreshKey(state: PagingState<Int, AnimeData>): Int? {
        // Returning null makes every refresh start over at page 1 instead of near the last visible
        // item.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AnimeData> {
        // The first load has no key, so it starts at page 1; for page 3 the keys become 2 and 4 (4
        // only if hasNextPage).
        val page = params.key ?: 1
        val prevKey = if (page > 1) {
            page.minus(1)
        } else {
            null
        }
        return try {
            val data = withContext(Dispatchers.IO) {
                dataProvider(page)
            }
            val nextKey = if (data.hasNextPage){
                page.plus(1)
            } else{
                null
            }
            LoadResult.Page(data = data.animeList, prevKey = prevKey, nextKey = nextKey)
        } catch (e: Exception) {
            // Cancellation has to propagate so the cancelled load stops rather than being shown as
            // a load error.
            if (e is CancellationException) throw e
            Log.e(TAG, "load: ${e.message}", e)
            return LoadResult.Error(e)
        }
    }

}
