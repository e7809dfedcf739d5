/*
 * Implements BadgeScooterDao with Room over the badge_scooter table, whose five columns map
 * one-to-one onto BadgeScooter. Inserts and reads are suspend functions: each returns the result
 * of CoroutinesRoom.execute, which runs a Callable on Room's executor and resumes the given
 * Continuation. Clearing the table is a blocking call on the caller's thread. Each method ends its
 * transaction or closes its cursor in a finally block, so a thrown error does not leave either
 * open.
 */
package com.galmetia.network.model.badge2;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BadgeScooterDao_Impl implements BadgeScooterDao {
  private final RoomDatabase __db;

  /**
   * Builds the insert statement once and reuses it for each BadgeScooter passed to insert.
   */
  private final EntityInsertionAdapter<BadgeScooter> __insertionAdapterOfBadgeScooter;

  private final SharedSQLiteStatement __preparedStmtOfNukeScooterTable;

  public BadgeScooterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeScooter = new EntityInsertionAdapter<BadgeScooter>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes with an existing one on a primary or
        // unique key, so re-inserting a scooter with the same key updates its row instead of
        // failing.
        return "INSERT OR REPLACE INTO `badge_scooter` (`ScooterHashId`,`ScooterGuid`,`Plate`,`MaskedVin`,`Own`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeScooter value) {
        // Null strings are bound as SQL NULL; placeholders are numbered from 1 in the column order
        // of the query above.
        if (value.getScooterHashId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScooterHashId());
        }
        if (value.getScooterGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScooterGuid());
        }
        if (value.getPlate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlate());
        }
        if (value.getMaskedVin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMaskedVin());
        }
        // Own is stored as an integer, 1 for true and 0 for false; the reads below turn any
        // non-zero value back into true.
        final int _tmp = value.getOwn() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // One shared DELETE statement is compiled once and handed out through acquire and release.
    this.__preparedStmtOfNukeScooterTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badge_scooter";
        return _query;
      }
    };
  }

  @Override
  public Object insertBadgeScooter(final BadgeScooter[] scooters,
      Continuation<? super Unit> continuation) {
    // The true flag tells Room this work is a transaction; the explicit begin, success and end
    // calls below make the whole array commit together.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back
          // every row of this call; an empty array commits nothing.
          __insertionAdapterOfBadgeScooter.insert(scooters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void nukeScooterTable() {
    // Room's check that this blocking delete is not run inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeScooterTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement can be
      // acquired again.
      __preparedStmtOfNukeScooterTable.release(_stmt);
    }
  }

  @Override
  public Object getBadgeScooter(final String scooterHashId, Continuation<? super BadgeScooter> continuation) {
    final String _sql = "SELECT * FROM badge_scooter WHERE ScooterHashId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and in SQL the test ScooterHashId = NULL matches no row, so the
    // result is then null.
    if (scooterHashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scooterHashId);
    }
    // The signal lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BadgeScooter>() {
      @Override
      public BadgeScooter call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScooterHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterHashId");
          final int _cursorIndexOfScooterGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterGuid");
          final int _cursorIndexOfPlate = CursorUtil.getColumnIndexOrThrow(_cursor, "Plate");
          final int _cursorIndexOfMaskedVin = CursorUtil.getColumnIndexOrThrow(_cursor, "MaskedVin");
          final int _cursorIndexOfOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "Own");
          final BadgeScooter _result;
          // Only the first matching row is read; with no match the method returns null rather than
          // throwing.
          if(_cursor.moveToFirst()) {
            final String _tmpScooterHashId;
            if (_cursor.isNull(_cursorIndexOfScooterHashId)) {
              _tmpScooterHashId = null;
            } else {
              _tmpScooterHashId = _cursor.getString(_cursorIndexOfScooterHashId);
            }
            final String _tmpScooterGuid;
            if (_cursor.isNull(_cursorIndexOfScooterGuid)) {
              _tmpScooterGuid = null;
            } else {
              _tmpScooterGuid = _cursor.getString(_cursorIndexOfScooterGuid);
            }
            final String _tmpPlate;
            if (_cursor.isNull(_cursorIndexOfPlate)) {
              _tmpPlate = null;
            } else {
              _tmpPlate = _cursor.getString(_cursorIndexOfPlate);
            }
            final String _tmpMaskedVin;
            if (_cursor.isNull(_cursorIndexOfMaskedVin)) {
              _tmpMaskedVin = null;
            } else {
              _tmpMaskedVin = _cursor.getString(_cursorIndexOfMaskedVin);
            }
            final boolean _tmpOwn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOwn);
            _tmpOwn = _tmp != 0;
            _result = new BadgeScooter(_tmpScooterHashId,_tmpScooterGuid,_tmpPlate,_tmpMaskedVin,_tmpOwn);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released only after the cursor closes, which returns it to Room's pool.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getBadgeScooterList(Continuation<? super List<BadgeScooter>> continuation) {
    // Owned scooters (Own 1) come first, sorted by Plate, and the rest follow, sorted by
    // MaskedVin. For example, owned plates Z and A plus unowned VINs B and A come back as plate A,
    // plate Z, VIN A, VIN B.
    final String _sql = "SELECT * FROM badge_scooter ORDER BY Own DESC, (CASE WHEN Own THEN Plate ELSE MaskedVin END) ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BadgeScooter>>() {
      @Override
      public List<BadgeScooter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScooterHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterHashId");
          final int _cursorIndexOfScooterGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterGuid");
          final int _cursorIndexOfPlate = CursorUtil.getColumnIndexOrThrow(_cursor, "Plate");
          final int _cursorIndexOfMaskedVin = CursorUtil.getColumnIndexOrThrow(_cursor, "MaskedVin");
          final int _cursorIndexOfOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "Own");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<BadgeScooter> _result = new ArrayList<BadgeScooter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BadgeScooter _item;
            final String _tmpScooterHashId;
            if (_cursor.isNull(_cursorIndexOfScooterHashId)) {
              _tmpScooterHashId = null;
            } else {
              _tmpScooterHashId = _cursor.getString(_cursorIndexOfScooterHashId);
            }
            final String _tmpScooterGuid;
            if (_cursor.isNull(_cursorIndexOfScooterGuid)) {
              _tmpScooterGuid = null;
            } else {
              _tmpScooterGuid = _cursor.getString(_cursorIndexOfScooterGuid);
            }
            final String _tmpPlate;
            if (_cursor.isNull(_cursorIndexOfPlate)) {
              _tmpPlate = null;
            } else {
              _tmpPlate = _cursor.getString(_cursorIndexOfPlate);
            }
            final String _tmpMaskedVin;
            if (_cursor.isNull(_cursorIndexOfMaskedVin)) {
              _tmpMaskedVin = null;
            } else {
              _tmpMaskedVin = _cursor.getString(_cursorIndexOfMaskedVin);
            }
            final boolean _tmpOwn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOwn);
            _tmpOwn = _tmp != 0;
            _item = new BadgeScooter(_tmpScooterHashId,_tmpScooterGuid,_tmpPlate,_tmpMaskedVin,_tmpOwn);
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
   * Empty because every column is a string or a boolean handled inline, so no type converter is
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
