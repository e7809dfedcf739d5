/*
 * Writes GoStationData entities to the GoStation table through Room and reads them back. The two
 * insert methods are blocking, all-or-nothing INSERT OR REPLACE transactions. deleteAll is a lazy
 * Completable. getAll, getOperatingGS and getOperatingGSForDebug run through coroutines and map
 * each cursor row into GoStationData with the same column-by-column steps. getChecksum is a
 * blocking aggregate over updateTime. Four converter fields are shared between binding and
 * mapping: id, geoPoint and imageUrl are stored as strings and updateTime as a long, and on read
 * the matching inverse method decodes each of them.
 */
package com.galmetia.network.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.galmetia.network.model.converter.DatetimeConverter;
import com.galmetia.network.model.converter.GeoPointConverter;
import com.galmetia.network.model.converter.StringArrayConverter;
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

import org.joda.time.DateTime;

import io.reactivex.Completable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class GoStationDao_Impl implements GoStationDao {
  /**
   * This converter writes id as a string when binding and parses that string back into a UUID when
   * mapping rows.
   */
  private final UUIDConverter __uUIDConverter = new UUIDConverter();

  /**
   * geoPoint is stored as a string produced by toGeoPointString and rebuilt with
   * fromGeoPointString. The two methods must remain inverses.
   */
  private final GeoPointConverter __geoPointConverter = new GeoPointConverter();

  /**
   * The imageUrl array is stored as the single string from toJsonString and split back into an
   * array by fromJsonString.
   */
  private final StringArrayConverter __stringArrayConverter = new StringArrayConverter();

  /**
   * updateTime is stored as the Long returned by dateToTimestamp. getChecksum does arithmetic
   * directly on that stored number.
   */
  private final DatetimeConverter __datetimeConverter = new DatetimeConverter();

  private final RoomDatabase __db;

  /**
   * OR REPLACE makes an incoming station that collides on a unique constraint overwrite the stored
   * row.
   */
  private final EntityInsertionAdapter<GoStationData> __insertionAdapterOfGoStationData;

  /**
   * This one compiled delete statement is shared across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Both statement helpers are created once here and tied to the supplied database.
   */
  public GoStationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoStationData = new EntityInsertionAdapter<GoStationData>(__db) {
      @Override
      public String createQuery() {
        // The 13 columns listed here must stay in the same order as the bind positions 1 to 13 in
        // bind below.
        return "INSERT OR REPLACE INTO `GoStation` (`id`,`geoPoint`,`zipCode`,`city`,`district`,`address`,`locationState`,`locationName`,`imageUrl`,`updateTime`,`rId`,`availableTime`,`stationType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoStationData value) {
        // A null id from the converter is stored as SQL NULL.
        final String _tmp = __uUIDConverter.toUUIDString(value.getId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __geoPointConverter.toGeoPointString(value.getGeoPoint());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Nullable string columns are bound directly, so a null field becomes NULL and reads back
        // as null.
        if (value.getZipCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDistrict());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        // locationState and stationType are primitive ints, so they are always bound and never
        // stored as NULL.
        stmt.bindLong(7, value.getLocationState());
        if (value.getLocationName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocationName());
        }
        // The converter's output for imageUrl decides whether column 9 holds a string or NULL.
        final String _tmp_2 = __stringArrayConverter.toJsonString(value.getImageUrl());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        // When the converted timestamp is null, column 10 is stored as NULL. getChecksum's SUM
        // then skips that row.
        final Long _tmp_3 = __datetimeConverter.dateToTimestamp(value.getUpdateTime());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        if (value.getRId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRId());
        }
        if (value.getAvailableTime() == null) {
          stmt.bindNull(12);
        } else {
          // availableTime is stored as a blob of the raw bytes, with no converter involved.
          stmt.bindBlob(12, value.getAvailableTime());
        }
        stmt.bindLong(13, value.getStationType());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GoStation";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<GoStationData> goStations) {
    // Every entity in the list is written in one transaction. A failure on any element rolls back
    // the whole batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list still opens and commits a transaction, but it writes nothing.
      __insertionAdapterOfGoStationData.insert(goStations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGoStation(final GoStationData goStations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserting a single entity uses the same transaction pattern as insertAll.
      __insertionAdapterOfGoStationData.insert(goStations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAll() {
    // The delete runs only on subscription, and it runs again for each subscriber.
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
          // The statement is released after endTransaction inside finally, so the shared holder
          // gets it back even if the delete throws.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<GoStationData>> continuation) {
    // The query has no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM GoStation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag means no transaction is opened. Cancelling the caller's coroutine signals the
    // query to stop.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GoStationData>>() {
      @Override
      public List<GoStationData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per query, not once per row. A missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGeoPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "geoPoint");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocationState = CursorUtil.getColumnIndexOrThrow(_cursor, "locationState");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "rId");
          final int _cursorIndexOfAvailableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "availableTime");
          final int _cursorIndexOfStationType = CursorUtil.getColumnIndexOrThrow(_cursor, "stationType");
          // The list is presized to the cursor's row count before the rows are walked.
          final List<GoStationData> _result = new ArrayList<GoStationData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GoStationData _item;
            final UUID _tmpId;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            // A NULL id reaches the converter as null, and the converter decides the resulting
            // UUID.
            _tmpId = __uUIDConverter.fromUUIDString(_tmp);
            final GeoPointData _tmpGeoPoint;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGeoPoint)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGeoPoint);
            }
            // The geo point is rebuilt from its stored string, or from null when the column is
            // NULL.
            _tmpGeoPoint = __geoPointConverter.fromGeoPointString(_tmp_1);
            final String _tmpZipCode;
            if (_cursor.isNull(_cursorIndexOfZipCode)) {
              _tmpZipCode = null;
            } else {
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpDistrict;
            if (_cursor.isNull(_cursorIndexOfDistrict)) {
              _tmpDistrict = null;
            } else {
              _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpLocationState;
            // Int columns are read with getInt without a NULL check, matching the way they are
            // always bound.
            _tmpLocationState = _cursor.getInt(_cursorIndexOfLocationState);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String[] _tmpImageUrl;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfImageUrl);
            }
            // The stored JSON string, or null, is turned back into the String array.
            _tmpImageUrl = __stringArrayConverter.fromJsonString(_tmp_2);
            final DateTime _tmpUpdateTime;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_3 = null;
            } else {
              // updateTime is read as a Long only when it is not NULL, so fromTimestamp receives
              // null for NULL columns.
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = __datetimeConverter.fromTimestamp(_tmp_3);
            final String _tmpRId;
            if (_cursor.isNull(_cursorIndexOfRId)) {
              _tmpRId = null;
            } else {
              _tmpRId = _cursor.getString(_cursorIndexOfRId);
            }
            final byte[] _tmpAvailableTime;
            if (_cursor.isNull(_cursorIndexOfAvailableTime)) {
              _tmpAvailableTime = null;
            } else {
              // availableTime is returned as the stored bytes, or null for a NULL column.
              _tmpAvailableTime = _cursor.getBlob(_cursorIndexOfAvailableTime);
            }
            final int _tmpStationType;
            _tmpStationType = _cursor.getInt(_cursorIndexOfStationType);
            // The constructor arguments follow the same 13-column order as the insert statement.
            _item = new GoStationData(_tmpId,_tmpGeoPoint,_tmpZipCode,_tmpCity,_tmpDistrict,_tmpAddress,_tmpLocationState,_tmpLocationName,_tmpImageUrl,_tmpUpdateTime,_tmpRId,_tmpAvailableTime,_tmpStationType);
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
  public long getChecksum() {
    // Each row contributes updateTime divided by 1000 minus E, where E is the number of seconds
    // the strftime call returns for its fixed instant, and SUM adds the contributions. Integer
    // division truncates, so updateTime values 5000 and 5999 both give 5. Two rows with 5000 and
    // 9000 give 14 − 2E. Rows with NULL updateTime yield NULL and are skipped by SUM. The unquoted
    // column name UpdateTime matches updateTime because SQLite identifiers ignore case.
    final String _sql = "SELECT SUM(UpdateTime/1000 - strftime('%s', '2010-01-01 00:00:00')) FROM GoStation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This method blocks and runs on the caller's thread, so Room checks that no suspending
    // transaction is active.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate query returns a single row. The 0 fallback applies only when the cursor has
      // no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released in finally, even if reading the value throws.
      _statement.release();
    }
  }

  @Override
  public Object getOperatingGS(final Continuation<? super List<GoStationData>> continuation) {
    // A row is kept only when locationState is 1, 100, 99 or 98 and locationName does not contain
    // the literal between the % signs. A NULL locationName makes NOT LIKE evaluate to NULL, so
    // such rows are excluded as well.
    final String _sql = "SELECT * FROM GoStation WHERE (locationState = 1 OR locationState = 100 OR locationState = 99 OR locationState = 98) AND locationName NOT LIKE '%測試%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GoStationData>>() {
      @Override
      public List<GoStationData> call() throws Exception {
        // The query runs on the coroutine's executor, and the cursor is read inside the Callable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookup and row mapping repeat getAll step for step. Only the SQL filter
          // differs.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGeoPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "geoPoint");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocationState = CursorUtil.getColumnIndexOrThrow(_cursor, "locationState");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "rId");
          final int _cursorIndexOfAvailableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "availableTime");
          final int _cursorIndexOfStationType = CursorUtil.getColumnIndexOrThrow(_cursor, "stationType");
          final List<GoStationData> _result = new ArrayList<GoStationData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GoStationData _item;
            final UUID _tmpId;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _tmpId = __uUIDConverter.fromUUIDString(_tmp);
            final GeoPointData _tmpGeoPoint;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGeoPoint)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGeoPoint);
            }
            _tmpGeoPoint = __geoPointConverter.fromGeoPointString(_tmp_1);
            final String _tmpZipCode;
            if (_cursor.isNull(_cursorIndexOfZipCode)) {
              _tmpZipCode = null;
            } else {
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpDistrict;
            if (_cursor.isNull(_cursorIndexOfDistrict)) {
              _tmpDistrict = null;
            } else {
              _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpLocationState;
            _tmpLocationState = _cursor.getInt(_cursorIndexOfLocationState);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String[] _tmpImageUrl;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _tmpImageUrl = __stringArrayConverter.fromJsonString(_tmp_2);
            final DateTime _tmpUpdateTime;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = __datetimeConverter.fromTimestamp(_tmp_3);
            final String _tmpRId;
            if (_cursor.isNull(_cursorIndexOfRId)) {
              _tmpRId = null;
            } else {
              _tmpRId = _cursor.getString(_cursorIndexOfRId);
            }
            final byte[] _tmpAvailableTime;
            if (_cursor.isNull(_cursorIndexOfAvailableTime)) {
              _tmpAvailableTime = null;
            } else {
              _tmpAvailableTime = _cursor.getBlob(_cursorIndexOfAvailableTime);
            }
            final int _tmpStationType;
            _tmpStationType = _cursor.getInt(_cursorIndexOfStationType);
            // The row becomes a GoStationData with the same argument order used in getAll.
            _item = new GoStationData(_tmpId,_tmpGeoPoint,_tmpZipCode,_tmpCity,_tmpDistrict,_tmpAddress,_tmpLocationState,_tmpLocationName,_tmpImageUrl,_tmpUpdateTime,_tmpRId,_tmpAvailableTime,_tmpStationType);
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
  public Object getOperatingGSForDebug(final Continuation<? super List<GoStationData>> continuation) {
    // The filter is the same as in getOperatingGS, but results are sorted by locationState
    // ascending. For example, states 100, 1 and 98 come back as 1, 98, 100. Rows that share a
    // state have no guaranteed order.
    final String _sql = "SELECT * FROM GoStation WHERE (locationState = 1 OR locationState = 100 OR locationState = 99 OR locationState = 98) AND locationName NOT LIKE '%測試%' ORDER BY locationState ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GoStationData>>() {
      @Override
      public List<GoStationData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each row is mapped exactly as in getAll and getOperatingGS.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGeoPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "geoPoint");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocationState = CursorUtil.getColumnIndexOrThrow(_cursor, "locationState");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRId = CursorUtil.getColumnIndexOrThrow(_cursor, "rId");
          final int _cursorIndexOfAvailableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "availableTime");
          final int _cursorIndexOfStationType = CursorUtil.getColumnIndexOrThrow(_cursor, "stationType");
          final List<GoStationData> _result = new ArrayList<GoStationData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GoStationData _item;
            final UUID _tmpId;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _tmpId = __uUIDConverter.fromUUIDString(_tmp);
            final GeoPointData _tmpGeoPoint;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGeoPoint)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGeoPoint);
            }
            _tmpGeoPoint = __geoPointConverter.fromGeoPointString(_tmp_1);
            final String _tmpZipCode;
            if (_cursor.isNull(_cursorIndexOfZipCode)) {
              _tmpZipCode = null;
            } else {
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpDistrict;
            if (_cursor.isNull(_cursorIndexOfDistrict)) {
              _tmpDistrict = null;
            } else {
              _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final int _tmpLocationState;
            _tmpLocationState = _cursor.getInt(_cursorIndexOfLocationState);
            final String _tmpLocationName;
            if (_cursor.isNull(_cursorIndexOfLocationName)) {
              _tmpLocationName = null;
            } else {
              _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            }
            final String[] _tmpImageUrl;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfImageUrl);
            }
            _tmpImageUrl = __stringArrayConverter.fromJsonString(_tmp_2);
            final DateTime _tmpUpdateTime;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = __datetimeConverter.fromTimestamp(_tmp_3);
            final String _tmpRId;
            if (_cursor.isNull(_cursorIndexOfRId)) {
              _tmpRId = null;
            } else {
              _tmpRId = _cursor.getString(_cursorIndexOfRId);
            }
            final byte[] _tmpAvailableTime;
            if (_cursor.isNull(_cursorIndexOfAvailableTime)) {
              _tmpAvailableTime = null;
            } else {
              _tmpAvailableTime = _cursor.getBlob(_cursorIndexOfAvailableTime);
            }
            final int _tmpStationType;
            _tmpStationType = _cursor.getInt(_cursorIndexOfStationType);
            // The constructor order here must stay in step with the other two readers and with the
            // insert columns.
            _item = new GoStationData(_tmpId,_tmpGeoPoint,_tmpZipCode,_tmpCity,_tmpDistrict,_tmpAddress,_tmpLocationState,_tmpLocationName,_tmpImageUrl,_tmpUpdateTime,_tmpRId,_tmpAvailableTime,_tmpStationType);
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
   * An empty list is returned because all four converters are held as fields of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
