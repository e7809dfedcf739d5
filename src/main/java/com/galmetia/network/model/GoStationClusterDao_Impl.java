/*
 * Keeps GoStationCluster rows in the GoStationCluster table through Room and reads them back.
 * insertAll and insertClusters are blocking calls that run an INSERT OR REPLACE inside a
 * transaction. deleteAll returns a Completable that clears the table only when subscribed. getAll
 * and getLevel run through coroutines and map each row into a GoStationCluster. One UUIDConverter
 * instance serves both directions, so group_id is written as its string form and parsed back from
 * it on read.
 */
package com.galmetia.network.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.galmetia.network.model.converter.UUIDConverter;

import java.util.ArrayList;
import java.util.Collections;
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

import io.reactivex.Completable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class GoStationClusterDao_Impl implements GoStationClusterDao {
  /**
   * The same converter turns group_id into a string when binding and turns the string back into a
   * UUID when reading, so both directions must stay inverse to each other.
   */
  private final UUIDConverter __uUIDConverter = new UUIDConverter();

  private final RoomDatabase __db;

  /**
   * OR REPLACE makes a row that collides on a unique constraint overwrite the existing one instead
   * of failing the insert.
   */
  private final EntityInsertionAdapter<GoStationCluster> __insertionAdapterOfGoStationCluster;

  /**
   * This delete statement is compiled once and shared across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Both statement helpers are created once against the given database and reused for the life of
   * this object.
   */
  public GoStationClusterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoStationCluster = new EntityInsertionAdapter<GoStationCluster>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GoStationCluster` (`group_id`,`latitude`,`longitude`,`count`,`level`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoStationCluster value) {
        // A null converter result is bound as SQL NULL rather than as a string.
        final String _tmp = __uUIDConverter.toUUIDString(value.getGroupId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Bind positions 1 to 5 follow the column list in createQuery, so a change to either must
        // be matched in the other.
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindLong(4, value.getCount());
        // The float level is widened to double for binding, and getLevel binds its argument the
        // same way, so equal floats compare equal in SQL.
        stmt.bindDouble(5, value.getLevel());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GoStationCluster";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<GoStationCluster> goStationClusters) {
    // This is a blocking method, so Room checks that it is not being called from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls everything back, so a list is stored completely or not at
    // all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoStationCluster.insert(goStationClusters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClusters(final GoStationCluster goStationClusters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoStationCluster.insert(goStationClusters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAll() {
    // Nothing runs until the Completable is subscribed, and each subscription runs the delete
    // again.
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
          // The statement is released only after the transaction ends, inside finally, so it goes
          // back to the shared holder even when the delete throws.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<GoStationCluster>> continuation) {
    // Rows come back from highest level to lowest. For example, levels 1.5, 3.0 and 2.0 are
    // returned as 3.0, 2.0, 1.5.
    final String _sql = "SELECT * FROM GoStationCluster ORDER BY level DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag means no transaction is opened. The cancellation signal lets the query abort
    // when the calling coroutine is cancelled. The Object return value carries either the list or
    // the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GoStationCluster>>() {
      @Override
      public List<GoStationCluster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, and the lookup throws if a column
          // is missing.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final List<GoStationCluster> _result = new ArrayList<GoStationCluster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GoStationCluster _item;
            final UUID _tmpGroupId;
            final String _tmp;
            // A NULL group_id is passed to the converter as null instead of calling getString.
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupId);
            }
            _tmpGroupId = __uUIDConverter.fromUUIDString(_tmp);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final float _tmpLevel;
            _tmpLevel = _cursor.getFloat(_cursorIndexOfLevel);
            _item = new GoStationCluster(_tmpGroupId,_tmpLatitude,_tmpLongitude,_tmpCount,_tmpLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released after the cursor closes, so each acquired statement is
          // used for one read only.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLevel(final float level, final Continuation<? super List<GoStationCluster>> continuation) {
    // The match is exact equality. A level of 2.5f widens to 2.5 and matches stored 2.5f. A level
    // of 0.1f widens to 0.100000001490116…, which matches only rows stored from the same float.
    final String _sql = "SELECT * FROM GoStationCluster WHERE level = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, level);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GoStationCluster>>() {
      @Override
      public List<GoStationCluster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          // Each row is mapped the same way as in getAll. Only the WHERE filter differs, and this
          // query has no ORDER BY.
          final List<GoStationCluster> _result = new ArrayList<GoStationCluster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GoStationCluster _item;
            final UUID _tmpGroupId;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfGroupId);
            }
            _tmpGroupId = __uUIDConverter.fromUUIDString(_tmp);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final float _tmpLevel;
            _tmpLevel = _cursor.getFloat(_cursorIndexOfLevel);
            _item = new GoStationCluster(_tmpGroupId,_tmpLatitude,_tmpLongitude,_tmpCount,_tmpLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * An empty list is returned because the converters used here are held directly as fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
