package com.dalvalio.sakura.room

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Blocking calls (implemented by the given VideoHistoryDao_Impl); callers run them off the main
 * thread.
 */
@Dao
interface VideoHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveHistory(history: VideoHistoryEntity)

    @Query("delete from video_history")
    fun deleteAll()

    @Query("delete from video_history where animeId = :animeId and sourceId = :sourceId")
    fun deleteHistoryByAnimeId(animeId: String, sourceId: String)

    /** Newest row per (animeId, sourceId), newest first (SQL in the Impl). */
    fun queryHistory(): PagingSource<Int, VideoHistoryEntity>

    /** Same rows as [queryHistory], at most [limit]. */
    fun queryRecentHistory(limit: Int): List<VideoHistoryEntity>

    @Query("select * from video_history where animeId = :animeId and sourceId = :sourceId order by updateTime desc limit 1")
    fun queryLastHistoryOfAnimeId(animeId: String, sourceId: String): VideoHistoryEntity?

    @Query("select * from video_history where animeId = :animeId and sourceId = :sourceId")
    fun queryHistoryOfAnime(animeId: String, sourceId: String): List<VideoHistoryEntity>

    @Query("select * from video_history")
    fun queryAllHistoryRecords(): List<VideoHistoryEntity>

    @Query("select * from video_history where animeId = :animeId and episodeId = :episodeId and sourceId = :sourceId")
    fun queryHistoryByEpisodeId(episodeId: String, sourceId: String, animeId: String): VideoHistoryEntity?
}
