/*
 * Stores and reads badge records in the SQLite table badgedata through Room, turning each
 * BadgeData into a row and back. The id goes through UUIDConverter as text, and the two times go
 * through DatetimeConverter as nullable longs. Both bind and getAll use the same converters, so
 * the two conversions must match each other. Every write opens its own transaction on __db, and
 * the three shared statements are acquired before use and released in a finally block. deleteAll
 * is deferred through an RxJava Completable, while getAll is the compiled form of a Kotlin suspend
 * function run by CoroutinesRoom.
 */
package com.galmetia.network.model;

import android.database.Cursor;

import com.galmetia.network.model.converter.DatetimeConverter;
import com.galmetia.network.model.converter.UUIDConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import org.joda.time.DateTime;

import io.reactivex.Completable;

@SuppressWarnings("unchecked")
public final class BadgeDataDao_Impl implements BadgeDataDao {
  /**
   * Database that owns every transaction and query here; all statements below are bound to it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor; its bind method fills the twelve placeholders in the same order
   * as the column list in its INSERT text.
   */
  public final EntityInsertionAdapter<BadgeData> __insertionAdapterOfBadgeData;

  public final UUIDConverter __uUIDConverter = new UUIDConverter();

  public final DatetimeConverter __datetimeConverter = new DatetimeConverter();

  /**
   * Shared statements are reused across calls, so each acquire must be matched by a release or
   * later calls cannot get the statement back.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfSetNew;

  /**
   * The constructor only builds query objects and runs no SQL.
   */
  public BadgeDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeData = new EntityInsertionAdapter<BadgeData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a uniqueness constraint is deleted and replaced
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `badgedata` (`id`,`name`,`description`,`exclaim`,`smallUrl`,`smallHash`,`largeUrl`,`largeHash`,`url`,`unlockTime`,`updateTime`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeData value) {
        // A null converted id is bound as SQL NULL, because the string binder is never handed a
        // null.
        final String _tmp = __uUIDConverter.toUUIDString(value.getId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getExclaim() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExclaim());
        }
        if (value.getSmallUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSmallUrl());
        }
        if (value.getSmallHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSmallHash());
        }
        if (value.getLargeUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLargeUrl());
        }
        if (value.getLargeHash() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLargeHash());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        // Both times become nullable Longs, and a null time is stored as NULL rather than as a
        // number.
        final Long _tmp_1 = __datetimeConverter.dateToTimestamp(value.getUnlockTime());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Long _tmp_2 = __datetimeConverter.dateToTimestamp(value.getUpdateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        // isNew is a primitive int, so it has no null branch and is always bound as an integer.
        stmt.bindLong(12, value.isNew());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badgedata";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badgedata WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetNew = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE badgedata SET isNew = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BadgeData data) {
    // Room refuses to run this blocking call while a coroutine-based transaction is in progress on
    // the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert does not throw; otherwise
      // endTransaction in finally rolls the insert back.
      __insertionAdapterOfBadgeData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<BadgeData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so one failing row undoes the rows already
      // inserted in this call.
      __insertionAdapterOfBadgeData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAll() {
    // Nothing is deleted until the Completable is subscribed, and each subscription runs the
    // delete again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // With a null id the condition becomes id = NULL, which in SQL matches no row, so nothing is
    // deleted.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int setNew(final String id, final int flag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNew.acquire();
    int _argIndex = 1;
    // flag takes placeholder 1 because it comes first in the SET clause, and the id comes second
    // in WHERE.
    _stmt.bindLong(_argIndex, flag);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows changed; an id that matches no row gives 0, and the
      // transaction still commits.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNew.release(_stmt);
    }
  }

  /**
   * The continuation parameter and Object return type are how a Kotlin suspend function appears in
   * Java; CoroutinesRoom.execute runs the callable outside a transaction because of the false
   * flag.
   */
  @Override
  public Object getAll(final Continuation<? super List<BadgeData>> continuation) {
    // The query has no placeholders, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM badgedata", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BadgeData>>() {
      @Override
      public List<BadgeData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, and a missing column
          // throws at this point instead of being read wrongly.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExclaim = CursorUtil.getColumnIndexOrThrow(_cursor, "exclaim");
          final int _cursorIndexOfSmallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smallUrl");
          final int _cursorIndexOfSmallHash = CursorUtil.getColumnIndexOrThrow(_cursor, "smallHash");
          final int _cursorIndexOfLargeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "largeUrl");
          final int _cursorIndexOfLargeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "largeHash");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfUnlockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          // The list is sized up front from the cursor's row count.
          final List<BadgeData> _result = new ArrayList<BadgeData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UUID _tmpId;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfId);
            // Each stored id string is turned back into a UUID with the same converter that bind
            // used.
            _tmpId = __uUIDConverter.fromUUIDString(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExclaim;
            _tmpExclaim = _cursor.getString(_cursorIndexOfExclaim);
            final String _tmpSmallUrl;
            _tmpSmallUrl = _cursor.getString(_cursorIndexOfSmallUrl);
            final String _tmpSmallHash;
            _tmpSmallHash = _cursor.getString(_cursorIndexOfSmallHash);
            final String _tmpLargeUrl;
            _tmpLargeUrl = _cursor.getString(_cursorIndexOfLargeUrl);
            final String _tmpLargeHash;
            _tmpLargeHash = _cursor.getString(_cursorIndexOfLargeHash);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final Long _tmp_1;
            // isNull is checked first so that a NULL time stays null instead of being read as a
            // number before conversion.
            if (_cursor.isNull(_cursorIndexOfUnlockTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUnlockTime);
            }
            final DateTime _tmpUnlockTime;
            _tmpUnlockTime = __datetimeConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            final DateTime _tmpUpdateTime;
            _tmpUpdateTime = __datetimeConverter.fromTimestamp(_tmp_2);
            final int _tmpIsNew;
            _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
            // Constructor arguments follow the table's column order; the cursor is closed and the
            // query released in finally even if building a row throws.
            _result.add(new BadgeData(_tmpId,_tmpName,_tmpDescription,_tmpExclaim,_tmpSmallUrl,_tmpSmallHash,_tmpLargeUrl,_tmpLargeHash,_tmpUrl,_tmpUnlockTime,_tmpUpdateTime,_tmpIsNew));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
