package com.galmetia.network.model.badge2;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import n.u.i;
import n.u.o_2;
import n.u.q_2;
import n.u.s_2;
import n.u.w.b;
import n.u.w.c;
import n.w.a.f_2;

import r.l;
import r.p.d;

/**
 * Data access for the badge_scooter table. Reads and the insert run through a Callable; the delete
 * runs directly on the calling thread.
 */
public final class BadgeScooterDao_Impl implements BadgeScooterDao {
  private final o_2 __db;

  private final i<BadgeScooter> __insertionAdapterOfBadgeScooter;

  private final s_2 __preparedStmtOfNukeScooterTable;

  public BadgeScooterDao_Impl(o_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeScooter = new i<BadgeScooter>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique or primary key replaces the stored one instead of
        // failing, so reinserting a row with the same key overwrites it.
        return "INSERT OR REPLACE INTO `badge_scooter` (`ScooterHashId`,`ScooterGuid`,`Plate`,`MaskedVin`,`Own`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, BadgeScooter value) {
        // Indices 1 to 5 follow the column order in the INSERT above. A null string takes a
        // separate call from a non-null one.
        if (value.getScooterHashId() == null) {
          stmt.v(1);
        } else {
          stmt.o(1, value.getScooterHashId());
        }
        if (value.getScooterGuid() == null) {
          stmt.v(2);
        } else {
          stmt.o(2, value.getScooterGuid());
        }
        if (value.getPlate() == null) {
          stmt.v(3);
        } else {
          stmt.o(3, value.getPlate());
        }
        if (value.getMaskedVin() == null) {
          stmt.v(4);
        } else {
          stmt.o(4, value.getMaskedVin());
        }
        // Own is stored as 1 or 0. Reads turn any non-zero value back into true.
        final int _tmp = value.getOwn() ? 1 : 0;
        stmt.S(5, _tmp);
      }
    };
    this.__preparedStmtOfNukeScooterTable = new s_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badge_scooter";
        return _query;
      }
    };
  }

  @Override
  public Object insertBadgeScooter(final BadgeScooter[] badgeList,
      d<? super l> uuid) {
    return n.u.f_2.b(__db, true, new Callable<l>() {
      @Override
      public l call() throws Exception {
        // The whole array is written in one transaction. setTransactionSuccessful is reached only
        // if every insert returns, and endTransaction runs either way.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBadgeScooter.insert(badgeList);
          __db.setTransactionSuccessful();
          return l.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, uuid);
  }

  @Override
  public void nukeScooterTable() {
    // Runs synchronously on the calling thread and deletes every row.
    __db.assertNotSuspendingTransaction();
    final f_2 _stmt = __preparedStmtOfNukeScooterTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.r();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, and both happen even when the
      // delete throws.
      __db.endTransaction();
      __preparedStmtOfNukeScooterTable.release(_stmt);
    }
  }

  @Override
  public Object getBadgeScooter(final String guid, d<? super BadgeScooter> uuid) {
    // The argument is compared with the ScooterHashId column.
    final String _sql = "SELECT * FROM badge_scooter WHERE ScooterHashId =?";
    final q_2 _statement = q_2.l(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.v(_argIndex);
    } else {
      _statement.o(_argIndex, guid);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.u.f_2.a(__db, false, _cancellationSignal, new Callable<BadgeScooter>() {
      @Override
      public BadgeScooter call() throws Exception {
        final Cursor _cursor = c.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScooterHashId = b.b(_cursor, "ScooterHashId");
          final int _cursorIndexOfScooterGuid = b.b(_cursor, "ScooterGuid");
          final int _cursorIndexOfPlate = b.b(_cursor, "Plate");
          final int _cursorIndexOfMaskedVin = b.b(_cursor, "MaskedVin");
          final int _cursorIndexOfOwn = b.b(_cursor, "Own");
          final BadgeScooter _result;
          // Only the first matching row is read. With no row the result is null rather than an
          // exception.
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
          // Cursor and statement are released in finally, even when reading a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, uuid);
  }

  @Override
  public Object getBadgeScooterList(d<? super List<BadgeScooter>> uuid) {
    // Owned scooters (Own 1) come first, sorted by Plate; the rest follow, sorted by MaskedVin.
    // Example: owned plates "B" and "A" and an unowned VIN "Z" give A, B, Z. A null sort key sorts
    // first within its group.
    final String _sql = "SELECT * FROM badge_scooter ORDER BY Own DESC, (CASE WHEN Own THEN Plate ELSE MaskedVin END) ASC";
    final q_2 _statement = q_2.l(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.u.f_2.a(__db, false, _cancellationSignal, new Callable<List<BadgeScooter>>() {
      @Override
      public List<BadgeScooter> call() throws Exception {
        final Cursor _cursor = c.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScooterHashId = b.b(_cursor, "ScooterHashId");
          final int _cursorIndexOfScooterGuid = b.b(_cursor, "ScooterGuid");
          final int _cursorIndexOfPlate = b.b(_cursor, "Plate");
          final int _cursorIndexOfMaskedVin = b.b(_cursor, "MaskedVin");
          final int _cursorIndexOfOwn = b.b(_cursor, "Own");
          // Presized to the row count. An empty table yields an empty list, never null.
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
    }, uuid);
  }

  /**
   * No type converters are required, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
