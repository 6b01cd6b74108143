/*
 * Implements the search-history DAO on one Room database. The constructor builds one insertion
 * adapter and two shared delete statements, which every call reuses. Each write runs in its own
 * transaction and always returns its statement afterwards. Both queries read rows through a single
 * shared reader.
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

// Written by hand in the form of the given VideoHistoryDao_Impl, because no Room processor runs.
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  // Every statement and query here runs on this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

  // A SharedSQLiteStatement compiles its SQL once and lends it out. Each acquire must be paired
  // with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The keyword is the key, so searching a keyword again only refreshes its updateTime.
        return "INSERT OR REPLACE INTO `search_history` (`keyword`,`updateTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        // Bind positions 1 and 2 follow the column order in createQuery.
        stmt.bindString(1, value.getKeyword());
        stmt.bindLong(2, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from search_history where keyword = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from search_history";
      }
    };
  }

  @Override
  public void saveHistory(final SearchHistoryEntity history) {
    // This blocking call is refused inside a suspending transaction, which could deadlock.
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful before endTransaction, the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryEntity.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistory(final String keyword) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try, but the outer finally always releases it, even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    _stmt.bindString(1, keyword);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same pattern as deleteHistory, with nothing to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Pages of keywords, newest first; any write to search_history makes the pager reload.
  @Override
  public PagingSource<Integer, SearchHistoryEntity> queryHistory() {
    // No bound arguments. LimitOffsetPagingSource adds LIMIT and OFFSET per page and watches
    // search_history to invalidate itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from search_history order by updateTime desc", 0);
    return new LimitOffsetPagingSource<SearchHistoryEntity>(_statement, __db, "search_history") {
      @Override
      protected List<SearchHistoryEntity> convertRows(Cursor cursor) {
        return readRows(cursor);
      }
    };
  }

  @Override
  public List<SearchHistoryEntity> queryAllHistory() {
    // The statement is released in finally, after the cursor closes, so it is returned on success
    // and on error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from search_history order by updateTime desc", 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor is closed below whatever readRows
    // does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both queries select *, so one reader serves them; columns are found by name.
  private static List<SearchHistoryEntity> readRows(Cursor cursor) {
    // A missing column throws here, before any row is read.
    final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(cursor, "keyword");
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
    final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(cursor.getCount());
    // The cursor starts before the first row, so an empty result gives an empty list.
    while (cursor.moveToNext()) {
      _result.add(new SearchHistoryEntity(cursor.getString(_cursorIndexOfKeyword), cursor.getLong(_cursorIndexOfUpdateTime)));
    }
    return _result;
  }

  // No type converters are needed because both columns are plain String and Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
