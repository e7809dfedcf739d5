/*
 * Stores and reads AdData rows in the AdData table through Room. Inserts are blocking calls
 * wrapped in a transaction. The two deletes return deferred Completables that run their SQL only
 * when subscribed. The three reads are suspend functions run through CoroutinesRoom. One
 * DatetimeConverter turns the three DateTime fields into Long values when writing, and turns them
 * back when reading. The same converter turns the `now` argument of the filtered queries into a
 * Long, so every time comparison in SQL is made on the converted numbers.
 */
package com.galmetia.network.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.galmetia.network.model.converter.DatetimeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.joda.time.DateTime;

import io.reactivex.Completable;

import kotlin.coroutines.Continuation;

public final class AdDataDao_Impl implements AdDataDao {
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row that conflicts on a uniqueness constraint replaces the
   * stored row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<AdData> __insertionAdapterOfAdData;

  /**
   * The shared statements are compiled once and reused. Each acquire() must be paired with a
   * release(), which both delete methods do in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEndAd;

  /**
   * This single instance handles every DateTime column and parameter, so the write and read
   * conversions stay symmetric.
   */
  private final DatetimeConverter __datetimeConverter = new DatetimeConverter();

  /**
   * The constructor only builds the statement holders; no SQL runs until one of the methods is
   * called.
   */
  public AdDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdData = new EntityInsertionAdapter<AdData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below (id is 1, endTime is 10). Changing
        // either the list or the indexes alone would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `AdData` (`id`,`name`,`imageUrl`,`hash`,`type`,`score`,`intentUrl`,`expiryTime`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdData value) {
        // Each nullable String field is bound as SQL NULL when absent, because bindString does not
        // take null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getHash() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHash());
        }
        // type and score are primitives on AdData, so they are bound directly with no null branch.
        stmt.bindLong(5, value.getType());
        stmt.bindDouble(6, value.getScore());
        if (value.getIntentUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIntentUrl());
        }
        final Long _tmp;
        // The converter's result may be null, and that case binds NULL. Later comparisons such as
        // `? > endTime` are never true against a NULL column, so such rows are not picked up by
        // the time filters.
        _tmp = __datetimeConverter.dateToTimestamp(value.getExpiryTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __datetimeConverter.dateToTimestamp(value.getStartTime());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __datetimeConverter.dateToTimestamp(value.getEndTime());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AdData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEndAd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose endTime is earlier than the bound time; a row with endTime equal to
        // it stays. A row with a NULL endTime also stays, because the comparison yields NULL.
        final String _query = "DELETE FROM AdData WHERE ? > endTime";
        return _query;
      }
    };
  }

  @Override
  public void insert(AdData entity) {
    // This is a blocking call; Room checks that it is not running inside a suspending transaction
    // before it opens its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert did not throw. Otherwise
      // endTransaction in the finally block rolls the write back.
      __insertionAdapterOfAdData.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<AdData> ad) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every row is stored or none are.
      // An empty list commits with no rows written.
      __insertionAdapterOfAdData.insert(ad);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAll() {
    // Nothing runs when this method returns. The delete executes on each subscription, and on
    // whatever scheduler the subscriber supplies.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement has no parameters, so it is executed as acquired, with nothing bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction ends and inside finally, so it goes
          // back to the holder even when the delete throws.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteEndAd(final DateTime now) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEndAd.acquire();
        final Long _tmp;
        // A null `now` converts to null and binds NULL, which makes `? > endTime` never true, so
        // the call then deletes nothing.
        _tmp = __datetimeConverter.dateToTimestamp(now);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteEndAd.release(_stmt);
        }
      }
    });
  }

  @Override
  public Object getAll(Continuation<? super List<AdData>> continuation) {
    final String _sql = "SELECT * FROM AdData";
    // The query object comes from Room's pool with 0 arguments and must be released. The finally
    // block in the callable does that after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false argument runs the read outside a transaction. The cancellation signal lets a
    // cancelled coroutine stop the query. Seen from Java, the Object return is either the list or
    // Kotlin's suspension marker.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AdData>>() {
      @Override
      public List<AdData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. A column missing from the
          // result makes the lookup throw instead of reading a wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfIntentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intentUrl");
          final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          // The list is sized from the row count. An empty table gives an empty list, never null.
          final List<AdData> _result = new ArrayList<AdData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getString(_cursorIndexOfHash);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final double _tmpScore;
            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            final String _tmpIntentUrl;
            if (_cursor.isNull(_cursorIndexOfIntentUrl)) {
              _tmpIntentUrl = null;
            } else {
              _tmpIntentUrl = _cursor.getString(_cursorIndexOfIntentUrl);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpiryTime);
            }
            final DateTime _tmpExpiryTime;
            // The null check comes first, so fromTimestamp receives null for a NULL column rather
            // than 0.
            _tmpExpiryTime = __datetimeConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final DateTime _tmpStartTime;
            _tmpStartTime = __datetimeConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final DateTime _tmpEndTime;
            _tmpEndTime = __datetimeConverter.fromTimestamp(_tmp_2);
            // The arguments follow AdData's constructor order, which matches the column list of
            // the insert.
            _item = new AdData(_tmpId,_tmpName,_tmpImageUrl,_tmpHash,_tmpType,_tmpScore,_tmpIntentUrl,_tmpExpiryTime,_tmpStartTime,_tmpEndTime);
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

  @Override
  public Object getAvailableAds(final DateTime now, Continuation<? super List<AdData>> continuation) {
    // Returns rows with startTime <= now <= endTime (BETWEEN includes both ends), plus every row
    // whose endTime equals the fixed timestamp that strftime computes here, scaled by 1000,
    // whatever its startTime. Results run by score, highest first, with ties ordered by id, and
    // are capped at 10. Example: with now = 1500, row A (start 1000, end 2000, score 5) matches,
    // row B (start 1600, end 3000, score 9) does not, and row C with the fixed endTime and score 1
    // matches. The result is A then C.
    final String _sql = "SELECT * FROM AdData WHERE ? between startTime and endTime OR endTime = strftime('%s', '0001-01-01T00:00:00Z')*1000 ORDER BY score DESC, id LIMIT 10";
    // One argument slot for the `?`. It is bound here on the calling thread, before the query
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final Long _tmp;
    _tmp = __datetimeConverter.dateToTimestamp(now);
    // A null `now` binds NULL. The BETWEEN test is then never true, so only rows matched by the
    // fixed-endTime branch come back.
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AdData>>() {
      @Override
      public List<AdData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfIntentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intentUrl");
          final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final List<AdData> _result = new ArrayList<AdData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getString(_cursorIndexOfHash);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final double _tmpScore;
            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            final String _tmpIntentUrl;
            if (_cursor.isNull(_cursorIndexOfIntentUrl)) {
              _tmpIntentUrl = null;
            } else {
              _tmpIntentUrl = _cursor.getString(_cursorIndexOfIntentUrl);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpiryTime);
            }
            final DateTime _tmpExpiryTime;
            _tmpExpiryTime = __datetimeConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final DateTime _tmpStartTime;
            _tmpStartTime = __datetimeConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final DateTime _tmpEndTime;
            _tmpEndTime = __datetimeConverter.fromTimestamp(_tmp_2);
            _item = new AdData(_tmpId,_tmpName,_tmpImageUrl,_tmpHash,_tmpType,_tmpScore,_tmpIntentUrl,_tmpExpiryTime,_tmpStartTime,_tmpEndTime);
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

  @Override
  public Object getEndAds(final DateTime now, Continuation<? super List<AdData>> continuation) {
    // Uses the same `? > endTime` test as the deleteEndAd statement, so for the same `now` it
    // lists exactly the rows that deleteEndAd would remove.
    final String _sql = "SELECT * FROM AdData WHERE ? > endTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final Long _tmp;
    _tmp = __datetimeConverter.dateToTimestamp(now);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AdData>>() {
      @Override
      public List<AdData> call() throws Exception {
        // Cursor reading follows the same steps as getAll. Only the WHERE clause and the bound
        // `now` differ.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfIntentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intentUrl");
          final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final List<AdData> _result = new ArrayList<AdData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getString(_cursorIndexOfHash);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final double _tmpScore;
            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            final String _tmpIntentUrl;
            if (_cursor.isNull(_cursorIndexOfIntentUrl)) {
              _tmpIntentUrl = null;
            } else {
              _tmpIntentUrl = _cursor.getString(_cursorIndexOfIntentUrl);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpiryTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpiryTime);
            }
            final DateTime _tmpExpiryTime;
            _tmpExpiryTime = __datetimeConverter.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final DateTime _tmpStartTime;
            _tmpStartTime = __datetimeConverter.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final DateTime _tmpEndTime;
            _tmpEndTime = __datetimeConverter.fromTimestamp(_tmp_2);
            _item = new AdData(_tmpId,_tmpName,_tmpImageUrl,_tmpHash,_tmpType,_tmpScore,_tmpIntentUrl,_tmpExpiryTime,_tmpStartTime,_tmpEndTime);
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
   * Returns an empty list because this class creates its DatetimeConverter itself, so the database
   * supplies no converter instances to it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
