package com.dalvalio.sakura.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One searched keyword; keyed by the keyword so searching it again only moves it to the front
 * (a newer updateTime).
 */
@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey val keyword: String,
    val updateTime: Long,
)
