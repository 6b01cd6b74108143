/*
 * Stores and reads video play-history rows in the video_history table through the single
 * RoomDatabase passed to the constructor. Writes go through an insert-or-replace adapter and two
 * reusable delete statements, and each write runs inside its own transaction. Each read binds its
 * arguments to a pooled RoomSQLiteQuery, runs it, and maps every cursor row to a
 * VideoHistoryEntity by column name. For reads the cursor is closed and the query released in a
 * finally block. Two of the reads keep, for each (animeId, sourceId) pair, only the row with the
 * greatest updateTime. One of those two is returned as a PagingSource tied to the table, and the
 * other as a list capped by a limit.
 */
package com.dalvalio.sakura.room;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoHistoryDao_Impl implements VideoHistoryDao {
  // Database that every adapter, shared statement and query in this class runs against; the three
  // helper objects below are built from it in the constructor.
  private final RoomDatabase __db;

  // Writes whole VideoHistoryEntity rows; because its SQL is INSERT OR REPLACE, a row that clashes
  // with an existing key replaces that row instead of failing.
  private final EntityInsertionAdapter<VideoHistoryEntity> __insertionAdapterOfVideoHistoryEntity;

  // Reusable delete statement; every acquire must be paired with a release so the next caller can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that deletes by animeId and sourceId; its two placeholders are rebound on
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryByAnimeId;

  // Only sets up the SQL text providers; nothing is run against the database here, so building
  // this object does not touch any table.
  public VideoHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoHistoryEntity = new EntityInsertionAdapter<VideoHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine column names fix the placeholder order, and bind below must use indices 1 to 9
        // in exactly this order.
        return "INSERT OR REPLACE INTO `video_history` (`episodeId`,`sourceId`,`animeName`,`animeId`,`lastEpisodeName`,`updateTime`,`lastPlayTime`,`videoDuration`,`coverUrl`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoHistoryEntity value) {
        // Each string field goes through bindString with no null branch, and indices 1 to 5 match
        // episodeId, sourceId, animeName, animeId and lastEpisodeName in the column list.
        stmt.bindString(1, value.getEpisodeId());
        stmt.bindString(2, value.getSourceId());
        stmt.bindString(3, value.getAnimeName());
        stmt.bindString(4, value.getAnimeId());
        stmt.bindString(5, value.getLastEpisodeName());
        // The three long values fill slots 6 to 8, and coverUrl takes the last slot, 9.
        stmt.bindLong(6, value.getUpdateTime());
        stmt.bindLong(7, value.getLastPlayTime());
        stmt.bindLong(8, value.getVideoDuration());
        stmt.bindString(9, value.getCoverUrl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every history row for every anime and source.
        final String _query = "delete from video_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistoryByAnimeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so rows for the same animeId under a different sourceId are
        // kept.
        final String _query = "delete from video_history where animeId = ? and sourceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveHistory(final VideoHistoryEntity history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For example, saving the same episode twice with updateTime 5 and then 9 leaves one row
      // holding 9 if the two rows clash on the table's key.
      __insertionAdapterOfVideoHistoryEntity.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back for reuse even when the delete or the commit fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows is returned by executeUpdateDelete but dropped, so callers
        // cannot tell whether anything was removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteHistoryByAnimeId(final String animeId, final String sourceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryByAnimeId.acquire();
    // Slot 1 gets animeId and slot 2 gets sourceId, which matches the order of the placeholders in
    // the delete SQL.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, animeId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, sourceId);
    try {
      __db.beginTransaction();
      try {
        // The delete is committed only after setTransactionSuccessful; an exception here leaves
        // the table as it was.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteHistoryByAnimeId.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, VideoHistoryEntity> queryHistory() {
    final String _sql = "\n"
            + "        select v.* \n"
            + "        from video_history v \n"
            + "        inner join (\n"
            + "                select vv.animeId,max(vv.updateTime) updateTime, vv.sourceId\n"
            + "                from video_history vv \n"
            + "                group by vv.animeId, vv.sourceId\n"
            + "            ) tmp\n"
            + "            on tmp.animeId = v.animeId\n"
            + "                and v.sourceId = tmp.sourceId\n"
            + "                and tmp.updateTime = v.updateTime\n"
            + "        order by v.updateTime desc\n"
            + "    ";
    // The query has no arguments. It is handed to the paging source below rather than released
    // here, because the source keeps using it for every page it loads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing the video_history table name lets the paging source be invalidated when that table
    // changes, so saves and deletes lead to a fresh source.
    return new LimitOffsetPagingSource<VideoHistoryEntity>(_statement, __db, "video_history") {
      @Override
      protected List<VideoHistoryEntity> convertRows(Cursor cursor) {
        // Columns are looked up by name because the query selects v.*; getColumnIndexOrThrow fails
        // at once if a column is missing rather than reading the wrong one.
        final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(cursor, "episodeId");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
        final int _cursorIndexOfAnimeName = CursorUtil.getColumnIndexOrThrow(cursor, "animeName");
        final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(cursor, "animeId");
        final int _cursorIndexOfLastEpisodeName = CursorUtil.getColumnIndexOrThrow(cursor, "lastEpisodeName");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayTime");
        final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(cursor, "videoDuration");
        final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
        // The list is sized from getCount so that adding the rows of one page does not make it
        // grow.
        final List<VideoHistoryEntity> _result = new ArrayList<VideoHistoryEntity>(cursor.getCount());
        // Reads rows from the cursor's current position until moveToNext returns false, turning
        // each row into one entity.
        while(cursor.moveToNext()) {
          final VideoHistoryEntity _item;
          final String _tmpEpisodeId;
          _tmpEpisodeId = cursor.getString(_cursorIndexOfEpisodeId);
          final String _tmpSourceId;
          _tmpSourceId = cursor.getString(_cursorIndexOfSourceId);
          final String _tmpAnimeName;
          _tmpAnimeName = cursor.getString(_cursorIndexOfAnimeName);
          final String _tmpAnimeId;
          _tmpAnimeId = cursor.getString(_cursorIndexOfAnimeId);
          final String _tmpLastEpisodeName;
          _tmpLastEpisodeName = cursor.getString(_cursorIndexOfLastEpisodeName);
          final long _tmpUpdateTime;
          _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
          final long _tmpLastPlayTime;
          _tmpLastPlayTime = cursor.getLong(_cursorIndexOfLastPlayTime);
          final long _tmpVideoDuration;
          _tmpVideoDuration = cursor.getLong(_cursorIndexOfVideoDuration);
          final String _tmpCoverUrl;
          _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
          // The constructor arguments follow the entity's field order, which differs from the
          // table's column order; animeId comes fourth here.
          _item = new VideoHistoryEntity(_tmpEpisodeId,_tmpSourceId,_tmpAnimeName,_tmpAnimeId,_tmpLastEpisodeName,_tmpUpdateTime,_tmpLastPlayTime,_tmpVideoDuration,_tmpCoverUrl);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public List<VideoHistoryEntity> queryRecentHistory(final int limit) {
    final String _sql = "\n"
            + "        select v.*\n"
            + "        from video_history v\n"
            + "        inner join (\n"
            + "            select animeId, sourceId, max(updateTime) updateTime\n"
            + "            from video_history\n"
            + "            group by animeId, sourceId\n"
            + "        ) latest\n"
            + "            on latest.animeId = v.animeId\n"
            + "            and latest.sourceId = v.sourceId\n"
            + "            and latest.updateTime = v.updateTime\n"
            + "        order by v.updateTime desc\n"
            + "        limit ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is bound as a long to the single placeholder, which sits after ORDER BY.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is not copied and no cancellation signal is used, so the
    // query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfAnimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "animeName");
      final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
      final int _cursorIndexOfLastEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayTime");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      // When nothing matches, the loop never runs and an empty list is returned, not null.
      final List<VideoHistoryEntity> _result = new ArrayList<VideoHistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoHistoryEntity _item;
        final String _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        final String _tmpAnimeName;
        _tmpAnimeName = _cursor.getString(_cursorIndexOfAnimeName);
        final String _tmpAnimeId;
        _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
        final String _tmpLastEpisodeName;
        _tmpLastEpisodeName = _cursor.getString(_cursorIndexOfLastEpisodeName);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item = new VideoHistoryEntity(_tmpEpisodeId,_tmpSourceId,_tmpAnimeName,_tmpAnimeId,_tmpLastEpisodeName,_tmpUpdateTime,_tmpLastPlayTime,_tmpVideoDuration,_tmpCoverUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both are done even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VideoHistoryEntity queryLastHistoryOfAnimeId(final String animeId, final String sourceId) {
    final String _sql = "select * from video_history where animeId = ? and sourceId = ? order by updateTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Slot 1 is animeId and slot 2 is sourceId, matching the WHERE clause order.
    _statement.bindString(_argIndex, animeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, sourceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfAnimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "animeName");
      final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
      final int _cursorIndexOfLastEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayTime");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final VideoHistoryEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null branch, so callers
      // must handle a missing history.
      if (_cursor.moveToFirst()) {
        final String _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        final String _tmpAnimeName;
        _tmpAnimeName = _cursor.getString(_cursorIndexOfAnimeName);
        final String _tmpAnimeId;
        _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
        final String _tmpLastEpisodeName;
        _tmpLastEpisodeName = _cursor.getString(_cursorIndexOfLastEpisodeName);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        // Only the first row is mapped, so among rows tied on the top updateTime the one SQLite
        // yields first wins.
        _result = new VideoHistoryEntity(_tmpEpisodeId,_tmpSourceId,_tmpAnimeName,_tmpAnimeId,_tmpLastEpisodeName,_tmpUpdateTime,_tmpLastPlayTime,_tmpVideoDuration,_tmpCoverUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoHistoryEntity> queryHistoryOfAnime(final String animeId, final String sourceId) {
    // Returns every row for the pair. The SQL has no ORDER BY, so callers must not rely on the
    // order of the list.
    final String _sql = "select * from video_history where animeId = ? and sourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, animeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, sourceId);
    __db.assertNotSuspendingTransaction();
    // The mapping below is the same as in queryRecentHistory; an unknown pair gives an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfAnimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "animeName");
      final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
      final int _cursorIndexOfLastEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayTime");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final List<VideoHistoryEntity> _result = new ArrayList<VideoHistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoHistoryEntity _item;
        final String _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        final String _tmpAnimeName;
        _tmpAnimeName = _cursor.getString(_cursorIndexOfAnimeName);
        final String _tmpAnimeId;
        _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
        final String _tmpLastEpisodeName;
        _tmpLastEpisodeName = _cursor.getString(_cursorIndexOfLastEpisodeName);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item = new VideoHistoryEntity(_tmpEpisodeId,_tmpSourceId,_tmpAnimeName,_tmpAnimeId,_tmpLastEpisodeName,_tmpUpdateTime,_tmpLastPlayTime,_tmpVideoDuration,_tmpCoverUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoHistoryEntity> queryAllHistoryRecords() {
    final String _sql = "select * from video_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously, like the other list reads; the result is a snapshot and does not update
    // when the table changes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfAnimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "animeName");
      final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
      final int _cursorIndexOfLastEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayTime");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final List<VideoHistoryEntity> _result = new ArrayList<VideoHistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoHistoryEntity _item;
        final String _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        final String _tmpAnimeName;
        _tmpAnimeName = _cursor.getString(_cursorIndexOfAnimeName);
        final String _tmpAnimeId;
        _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
        final String _tmpLastEpisodeName;
        _tmpLastEpisodeName = _cursor.getString(_cursorIndexOfLastEpisodeName);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item = new VideoHistoryEntity(_tmpEpisodeId,_tmpSourceId,_tmpAnimeName,_tmpAnimeId,_tmpLastEpisodeName,_tmpUpdateTime,_tmpLastPlayTime,_tmpVideoDuration,_tmpCoverUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VideoHistoryEntity queryHistoryByEpisodeId(final String episodeId, final String sourceId,
      final String animeId) {
    final String _sql = "select * from video_history where animeId = ? and episodeId = ? and sourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, animeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, episodeId);
    _argIndex = 3;
    _statement.bindString(_argIndex, sourceId);
    __db.assertNotSuspendingTransaction();
    // All three conditions must match; with no match the method returns null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfAnimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "animeName");
      final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
      final int _cursorIndexOfLastEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeName");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayTime");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final VideoHistoryEntity _result;
      // If several rows match, only the first one the cursor yields is returned and the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        final String _tmpSourceId;
        _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        final String _tmpAnimeName;
        _tmpAnimeName = _cursor.getString(_cursorIndexOfAnimeName);
        final String _tmpAnimeId;
        _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
        final String _tmpLastEpisodeName;
        _tmpLastEpisodeName = _cursor.getString(_cursorIndexOfLastEpisodeName);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
        final long _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _result = new VideoHistoryEntity(_tmpEpisodeId,_tmpSourceId,_tmpAnimeName,_tmpAnimeId,_tmpLastEpisodeName,_tmpUpdateTime,_tmpLastPlayTime,_tmpVideoDuration,_tmpCoverUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps directly to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
