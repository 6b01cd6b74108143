package com.dalvalio.sakura.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's one database. Its implementation is the hand-written SakuraDatabase_Impl (no Room
 * annotation processor runs), which Room.databaseBuilder finds by the "_Impl" name.
 */
@Database(entities = [VideoHistoryEntity::class, SearchHistoryEntity::class], version = 1, exportSchema = false)
abstract class SakuraDatabase : RoomDatabase() {
    abstract fun videoHistoryDao(): VideoHistoryDao

    abstract fun searchHistoryDao(): SearchHistoryDao

    companion object {
        @Volatile
        private var instance: SakuraDatabase? = null

        // One instance per process: two open helpers on one file would miss each other's
        // invalidations.
        fun getInstance(context: Context): SakuraDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, SakuraDatabase::class.java, "sakura.db")
                .build()
                .also { instance = it }
        }

        /** A private in-memory database, so tests start empty and leave nothing behind. */
        fun inMemory(context: Context): SakuraDatabase =
            Room.inMemoryDatabaseBuilder(context.applicationContext, SakuraDatabase::class.java)
                .allowMainThreadQueries()
                .build()
    }
}
