/*
 * Declares the search-history calls. Saving a keyword that is already stored replaces its row, and
 * both reads list the most recently used keyword first.
 */
package com.dalvalio.sakura.room

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Blocking calls (implemented by SearchHistoryDao_Impl); run them off the main thread. */
@Dao
interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveHistory(history: SearchHistoryEntity)

    @Query("select * from search_history order by updateTime desc")
    fun queryHistory(): PagingSource<Int, SearchHistoryEntity>

    @Query("select * from search_history order by updateTime desc")
    fun queryAllHistory(): List<SearchHistoryEntity>

    /**
     * Matches the key exactly, so at most one row goes; an unknown keyword deletes nothing.
     */
    @Query("delete from search_history where keyword = :keyword")
    fun deleteHistory(keyword: String)

    @Query("delete from search_history")
    fun deleteAll()
}
