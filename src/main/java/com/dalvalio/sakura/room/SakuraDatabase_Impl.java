/*
 * Supplies the concrete database behind SakuraDatabase: it builds the SQLite open helper, tells
 * Room which tables to watch for changes, and hands out one DAO of each kind. The open helper's
 * delegate handles the file's life cycle. A new file gets both tables and the identity row. A
 * reopened file is first checked against the stored identity hash, then table by table. onOpen
 * starts change tracking before any callback runs. The SQL, the expected-column lists and the hash
 * describe one schema and must agree.
 */
package com.dalvalio.sakura.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Written by hand in the form Room's processor generates, because the build runs no annotation
// processing. Schema changes must update the SQL, the table checks and the identity hash together.
@SuppressWarnings({"unchecked", "deprecation"})
public final class SakuraDatabase_Impl extends SakuraDatabase {
  // md5 of the two CREATE TABLE statements below; Room refuses a file whose stored hash differs.
  private static final String IDENTITY_HASH = "a971141c9a6815b57bd66b0f812e4410";

  // The key order (episodeId, sourceId, animeId) fixes the primary-key positions 1, 2 and 3 that
  // onValidateSchema expects for these columns.
  private static final String CREATE_VIDEO_HISTORY = "CREATE TABLE IF NOT EXISTS `video_history` (`episodeId` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `animeName` TEXT NOT NULL, `animeId` TEXT NOT NULL, `lastEpisodeName` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `lastPlayTime` INTEGER NOT NULL, `videoDuration` INTEGER NOT NULL, `coverUrl` TEXT NOT NULL, PRIMARY KEY(`episodeId`, `sourceId`, `animeId`))";

  // The keyword is the only key, so the DAO's INSERT OR REPLACE overwrites an existing keyword's
  // row instead of adding a second one.
  private static final String CREATE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`keyword`))";

  // Volatile so the unlocked first read in videoHistoryDao sees a fully built DAO published by
  // another thread.
  private volatile VideoHistoryDao _videoHistoryDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 1 must equal the @Database version. The same hash is passed at the end as
    // both the current and the legacy identity, so a file stamped with any other hash is refused.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL(CREATE_VIDEO_HISTORY);
        db.execSQL(CREATE_SEARCH_HISTORY);
        // Room keeps the schema hash in this table. On later opens it reads the row back from the
        // fixed id it always uses, 42, and compares it with IDENTITY_HASH.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      // Drops only the two entity tables and leaves room_master_table, then lets each registered
      // callback react to the destructive migration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `video_history`");
        db.execSQL("DROP TABLE IF EXISTS `search_history`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the file is first created, after createAllTables, so callbacks see the
      // empty tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before tracking starts and before callbacks run, because both work
        // through the open database.
        mDatabase = db;
        // Starts table-change tracking, which the paging sources rely on to reload after writes.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Capacity 9 is the column count. The fourth Column argument is the primary-key position,
        // with 0 for non-key columns. For example, animeId gets 3 because it is third in PRIMARY
        // KEY(`episodeId`, `sourceId`, `animeId`).
        final HashMap<String, TableInfo.Column> _columnsVideoHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsVideoHistory.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("animeName", new TableInfo.Column("animeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("animeId", new TableInfo.Column("animeId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("lastEpisodeName", new TableInfo.Column("lastEpisodeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("lastPlayTime", new TableInfo.Column("lastPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoHistory.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoVideoHistory = new TableInfo("video_history", _columnsVideoHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read reads the live table's columns, keys, foreign keys and indices. The two
        // sides are equal only if all of them match.
        final TableInfo _existingVideoHistory = TableInfo.read(db, "video_history");
        if (!_infoVideoHistory.equals(_existingVideoHistory)) {
          // The check stops at the first mismatched table and reports its expected and found
          // layouts. Room then refuses to open the database.
          return new RoomOpenHelper.ValidationResult(false, "video_history(com.dalvalio.sakura.room.VideoHistoryEntity).\n"
                  + " Expected:\n" + _infoVideoHistory + "\n"
                  + " Found:\n" + _existingVideoHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSearchHistory = TableInfo.read(db, "search_history");
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history(com.dalvalio.sakura.room.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // Both tables match, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // config.name is null for the in-memory builder, which makes the helper open an in-memory
    // database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, the tracker watches exactly the two named tables. A write to
    // either one invalidates queries on it, including paging sources.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_history", "search_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `video_history`");
      _db.execSQL("DELETE FROM `search_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even when the deletes fail and roll back. VACUUM
      // cannot run inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room checks each DAO's listed converter classes against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VideoHistoryDao.class, VideoHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist, so no specs are required.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list: version changes have no automatic migration here.
    return new ArrayList<Migration>();
  }

  @Override
  public VideoHistoryDao videoHistoryDao() {
    // Fast path without the lock once the DAO exists.
    if (_videoHistoryDao != null) {
      return _videoHistoryDao;
    }
    synchronized (this) {
      // Checked again under the lock, so two threads making the first call still share one DAO.
      if (_videoHistoryDao == null) {
        _videoHistoryDao = new VideoHistoryDao_Impl(this);
      }
      return _videoHistoryDao;
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Same lazy, double-checked creation as videoHistoryDao.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    }
    synchronized (this) {
      if (_searchHistoryDao == null) {
        _searchHistoryDao = new SearchHistoryDao_Impl(this);
      }
      return _searchHistoryDao;
    }
  }
}
