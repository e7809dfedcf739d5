/*
 * Stores and reads badge data for the Room database in two SQLite tables: badge_info holds badge
 * definitions and badge_progress holds per-scooter progress rows, both tagged with a Version
 * number. Writes go through two insert adapters and six reusable update or delete statements, all
 * created once in the constructor and bound to the same RoomDatabase. Reads that return Badge
 * objects take two passes over the progress cursor. The first pass collects BadgeId keys, a
 * batched IN query loads the matching badge_info rows into a map, and the second pass pairs each
 * progress row with its info row. Most methods are suspending and run their work through
 * CoroutinesRoom; the two table-wide delete methods block the calling thread instead.
 */
package com.galmetia.network.model.badge2;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import androidx.collection.ArrayMap;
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

/**
 * Implements BadgeDao against one RoomDatabase. Every member below shares the __db handle, and
 * each write method wraps its statement in its own transaction.
 */
public final class BadgeDao_Impl implements BadgeDao {
  /**
   * Database handle used for every query, transaction and prepared statement in this class; it is
   * passed in once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole BadgeProgressEntity rows. Its SQL and binding order are fixed in the constructor
   * and reused on every insertProgress call.
   */
  private final EntityInsertionAdapter<BadgeProgressEntity> __insertionAdapterOfBadgeProgressEntity;

  /**
   * Writes whole BadgeInfoEntity rows for insertInfo, using the 14-column binding defined in the
   * constructor.
   */
  private final EntityInsertionAdapter<BadgeInfoEntity> __insertionAdapterOfBadgeInfoEntity;

  /**
   * Reusable delete of badge_info rows for one Version. The version is bound again on each
   * clearBadgeInfo call before the statement runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearBadgeInfo;

  /**
   * Reusable unconditional delete of every badge_info row, used by nukeInfoTable.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeInfoTable;

  /**
   * Reusable delete of badge_progress rows for one Version, used by clearBadgeProgress.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearBadgeProgress;

  /**
   * Reusable unconditional delete of every badge_progress row, used by nukeProgressTable.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeProgressTable;

  /**
   * Reusable update that sets MeasureValue on rows matched by BadgeId and ScooterHashId;
   * updateMeasureValue binds its three parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMeasureValue;

  /**
   * Reusable update that sets CurrentLevel on rows matched by BadgeId and ScooterHashId;
   * updateLevel binds its three parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLevel;

  /**
   * Builds every adapter and shared statement up front from the same database, so the methods
   * below only acquire, bind and run them. Nothing is executed here; each anonymous class only
   * supplies SQL text and, for the adapters, a bind routine.
   */
  public BadgeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeProgressEntity = new EntityInsertionAdapter<BadgeProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a primary or unique key replace the stored
        // row instead of failing. Re-inserting progress for an existing key therefore overwrites
        // it. The seven placeholders follow the column list in order, and bind below must use the
        // same order.
        return "INSERT OR REPLACE INTO `badge_progress` (`Version`,`BadgeId`,`ScooterHashId`,`CurrentLevel`,`MeasureValue`,`UpgradeTime`,`Read`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeProgressEntity value) {
        // Parameter indexes are 1-based and match the column list above: 1 Version, 2 BadgeId, 3
        // ScooterHashId, 4 CurrentLevel, 5 MeasureValue, 6 UpgradeTime, 7 Read.
        stmt.bindLong(1, value.getVersion());
        // Null string fields are bound as SQL NULL explicitly, because bindString is only used for
        // non-null values here.
        if (value.getBadgeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBadgeId());
        }
        if (value.getScooterHashId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScooterHashId());
        }
        stmt.bindLong(4, value.getCurrentLevel());
        // MeasureValue is stored as a floating-point column, and getBadge and the list readers
        // read it back with getDouble.
        stmt.bindDouble(5, value.getMeasureValue());
        stmt.bindLong(6, value.getUpgradeTime());
        final int _tmp;
        // Read is a boolean kept as an integer column: true is stored as 1 and false as 0. The
        // readers treat any non-zero value as true.
        _tmp = value.getRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__insertionAdapterOfBadgeInfoEntity = new EntityInsertionAdapter<BadgeInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders map one to one onto the listed badge_info columns. Adding a
        // field means changing this list, the bind routine and every cursor reader of badge_info
        // together.
        return "INSERT OR REPLACE INTO `badge_info` (`Id`,`Name`,`Description`,`Exclaim`,`Version`,`Url`,`BadgeSubject`,`UpdateTime`,`BadgeLevelList`,`CreateTime`,`StartTime`,`EndTime`,`Active`,`DiscardType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeInfoEntity value) {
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
        // Version is a primitive int and is always bound as a number, so a badge_info row written
        // here never has a NULL Version.
        stmt.bindLong(5, value.getVersion());
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getBadgeSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBadgeSubject());
        }
        stmt.bindLong(8, value.getUpdateTime());
        // BadgeLevelList is stored as plain text exactly as the entity holds it; nothing here
        // parses or checks its contents.
        if (value.getBadgeLevelList() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBadgeLevelList());
        }
        stmt.bindLong(10, value.getCreateTime());
        stmt.bindLong(11, value.getStartTime());
        stmt.bindLong(12, value.getEndTime());
        final int _tmp;
        // Active uses the same 1/0 encoding as Read in the progress adapter.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        // DiscardType is a nullable Integer. Null becomes SQL NULL and any other value is bound as
        // its int value, so the readers can give back null rather than 0.
        if (value.getDiscardType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDiscardType().intValue());
        }
      }
    };
    // A SharedSQLiteStatement keeps one compiled statement for reuse through acquire and release.
    // Bound values may stay on it between uses, so every caller rebinds all parameters before
    // executing.
    this.__preparedStmtOfClearBadgeInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the Version to delete; rows with any other Version are kept.
        final String _query = "DELETE FROM badge_info WHERE Version = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeInfoTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every badge_info row is removed regardless of Version.
        final String _query = "DELETE FROM badge_info";
        return _query;
      }
    };
    this.__preparedStmtOfClearBadgeProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same version-scoped delete as for badge_info, applied to badge_progress.
        final String _query = "DELETE FROM badge_progress WHERE Version = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeProgressTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every badge_progress row regardless of Version or scooter.
        final String _query = "DELETE FROM badge_progress";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMeasureValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new MeasureValue, 2 is BadgeId and 3 is ScooterHashId. Version is not
        // part of the match, so rows of every Version with that badge and scooter are updated.
        final String _query = "UPDATE badge_progress SET MeasureValue =? WHERE BadgeId = ? AND ScooterHashId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same matching as the MeasureValue update: parameter 1 is the new CurrentLevel, and rows
        // of every Version with that badge and scooter change.
        final String _query = "UPDATE badge_progress SET CurrentLevel =? WHERE BadgeId = ? AND ScooterHashId = ?";
        return _query;
      }
    };
  }

  /**
   * Fills in the values of a map whose keys are badge_info Id values and whose values start as
   * null placeholders. It writes the matching BadgeInfoEntity into the same map in place and
   * returns nothing. Keys with no matching row keep their null value, which the callers then pass
   * on as a Badge without info.
   */
  private void __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(
      final ArrayMap<String, BadgeInfoEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set would produce an IN list with no placeholders, so the method returns before
    // building any SQL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // For more than 999 keys, the keys are split into batches of at most 999 so that each IN query
    // binds no more than 999 parameters. For example, 2000 keys run as three recursive calls with
    // 999, 999 and 2 keys. Each call takes the single-query path below because its map has at most
    // 999 entries.
    if (_map.size() > 999) {
      // load too many item, re-run for them
      ArrayMap<String, BadgeInfoEntity> _tmpInnerMap = new ArrayMap<String, BadgeInfoEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Batch keys start with null values, so the recursive call sees only unresolved
        // placeholders, just like the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried right away and then a fresh map is started, so no single batch
        // ever holds more than 999 keys.
        if (_tmpIndex == 999) {
          __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(_tmpInnerMap);
          // Copies the batch results back into the caller's map, replacing the null placeholders
          // for keys that were found. Keys without rows are copied back as null.
          _map.putAll((java.util.Map<String, BadgeInfoEntity>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, BadgeInfoEntity>(999);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial batch; with 2000 keys this is the final 2 keys. A key count that
      // is an exact multiple of 999 leaves _tmpIndex at 0 and skips this step.
      if (_tmpIndex > 0) {
        __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(_tmpInnerMap);
        _map.putAll((java.util.Map<String, BadgeInfoEntity>) _tmpInnerMap);
      }
      return;
    }
    // Builds one SELECT whose IN list has one placeholder per key, so key values are bound as
    // parameters and never pasted into the SQL text.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `Id`,`Name`,`Description`,`Exclaim`,`Version`,`Url`,`BadgeSubject`,`UpdateTime`,`BadgeLevelList`,`CreateTime`,`StartTime`,`EndTime`,`Active`,`DiscardType` FROM `badge_info` WHERE `Id` IN (");
    final int _inputSize = __mapKeySet.size();
    for (int _placeholderIndex = 0; _placeholderIndex < _inputSize; _placeholderIndex++) {
      _stringBuilder.append("?");
      // A comma follows every placeholder except the last; three keys give "IN (?,?,?)".
      if (_placeholderIndex < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no parameters other than the IN list, so the argument count equals the number
    // of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order starting at index 1. The order does not matter for IN,
    // but each key must take exactly one slot up to _argCount.
    for (String _item : __mapKeySet) {
      // A null key binds NULL. In SQL, "Id IN (NULL)" matches no row, so a null BadgeId never
      // finds an info row and keeps a null value.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs without a cancellation signal and without copying the cursor, because the rows are read
    // in a single pass and the cursor is closed right after.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Uses a lookup that returns -1 instead of throwing. If the Id column is absent, the method
      // leaves every value null rather than failing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "Id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The other column lookups throw if a column is missing, so a schema that lacks any listed
      // badge_info column fails loudly here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfExclaim = CursorUtil.getColumnIndexOrThrow(_cursor, "Exclaim");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "Url");
      final int _cursorIndexOfBadgeSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeSubject");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateTime");
      final int _cursorIndexOfBadgeLevelList = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeLevelList");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "StartTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndTime");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
      final int _cursorIndexOfDiscardType = CursorUtil.getColumnIndexOrThrow(_cursor, "DiscardType");
      // Each result row is turned into an entity and stored under its Id. If several rows shared
      // one Id, the last row read would win.
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only keys the caller asked for are filled, so a row whose Id string differs from every
        // requested key is skipped.
        if (_map.containsKey(_tmpKey)) {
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
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpExclaim;
          if (_cursor.isNull(_cursorIndexOfExclaim)) {
            _tmpExclaim = null;
          } else {
            _tmpExclaim = _cursor.getString(_cursorIndexOfExclaim);
          }
          final int _tmpVersion;
          // Version is read as a plain int, and a NULL here would not come back as null the way
          // the string columns do.
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmpBadgeSubject;
          if (_cursor.isNull(_cursorIndexOfBadgeSubject)) {
            _tmpBadgeSubject = null;
          } else {
            _tmpBadgeSubject = _cursor.getString(_cursorIndexOfBadgeSubject);
          }
          final long _tmpUpdateTime;
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          final String _tmpBadgeLevelList;
          if (_cursor.isNull(_cursorIndexOfBadgeLevelList)) {
            _tmpBadgeLevelList = null;
          } else {
            _tmpBadgeLevelList = _cursor.getString(_cursorIndexOfBadgeLevelList);
          }
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          final boolean _tmpActive;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          // Any non-zero Active value reads as true, matching the 1/0 encoding used by the insert
          // adapter.
          _tmpActive = _tmp != 0;
          final Integer _tmpDiscardType;
          if (_cursor.isNull(_cursorIndexOfDiscardType)) {
            _tmpDiscardType = null;
          } else {
            // DiscardType keeps NULL as null instead of turning it into an int, mirroring how the
            // adapter writes it.
            _tmpDiscardType = _cursor.getInt(_cursorIndexOfDiscardType);
          }
          final BadgeInfoEntity _item_1 = new BadgeInfoEntity(_tmpId,_tmpName,_tmpDescription,_tmpExclaim,_tmpVersion,_tmpUrl,_tmpBadgeSubject,_tmpUpdateTime,_tmpBadgeLevelList,_tmpCreateTime,_tmpStartTime,_tmpEndTime,_tmpActive,_tmpDiscardType);
          // Replaces the null placeholder for this key with the loaded entity, which is how the
          // result reaches the caller.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closing in finally releases the cursor even when a column lookup throws part way through.
      _cursor.close();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a SQLite type; booleans are
   * converted inline as 1/0 and no TypeConverter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Suspending insert of every given progress row under INSERT OR REPLACE. The whole array is
   * written inside one transaction, so a failure on any row rolls back the rows before it.
   */
  @Override
  public Object insertProgress(final BadgeProgressEntity[] badgeProgresses,
      Continuation<? super Unit> p1) {
    // The true flag marks the call as transactional for CoroutinesRoom, and p1 is the continuation
    // that resumes the caller with Unit when the write finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction is what makes the array all-or-nothing; without it each row
        // would be committed on its own.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBadgeProgressEntity.insert(badgeProgresses);
          // Marked successful only after insert returns. If insert throws, this line is skipped
          // and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits when the transaction was marked successful and rolls back
          // otherwise; being in finally, it runs on both paths.
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Suspending insert of badge definitions. It follows the same all-or-nothing transaction pattern
   * as insertProgress, but uses the badge_info adapter.
   */
  @Override
  public Object insertInfo(final BadgeInfoEntity[] badges, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBadgeInfoEntity.insert(badges);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Deletes every badge_info row with the given Version inside a transaction and resumes the
   * caller with Unit; the deleted-row count is discarded.
   */
  @Override
  public Object clearBadgeInfo(final int version, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquires the shared statement for this call, and the release in finally hands it back
        // for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBadgeInfo.acquire();
        int _argIndex = 1;
        // The version is bound before the transaction begins; binding only sets parameters and
        // needs no open transaction.
        _stmt.bindLong(_argIndex, version);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, so the statement stays out of the shared slot until the
          // transaction is fully finished, whether it committed or rolled back.
          __preparedStmtOfClearBadgeInfo.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * Blocking delete of every badge_info row on the calling thread. Unlike clearBadgeInfo it does
   * not suspend, so it must not be called on a thread that cannot block on database work.
   */
  @Override
  public void nukeInfoTable() {
    // Room check that fails when this blocking method is called from inside a suspending
    // transaction, before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeInfoTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeInfoTable.release(_stmt);
    }
  }

  /**
   * Version-scoped delete of badge_progress rows, mirroring clearBadgeInfo but on the progress
   * table.
   */
  @Override
  public Object clearBadgeProgress(final int version, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBadgeProgress.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, version);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearBadgeProgress.release(_stmt);
        }
      }
    }, p1);
  }

  /**
   * Blocking delete of every badge_progress row, with the same thread rule and the same assertion
   * as nukeInfoTable.
   */
  @Override
  public void nukeProgressTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeProgressTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeProgressTable.release(_stmt);
    }
  }

  /**
   * Suspending update of MeasureValue for one badge on one scooter across every Version. It
   * resumes the caller with the number of rows changed, so 0 means no row matched.
   */
  @Override
  public Object updateMeasureValue(final String badgeId, final String scooterHashId,
      final double value, Continuation<? super Integer> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMeasureValue.acquire();
        int _argIndex = 1;
        // Parameter order follows the SQL: the new value is 1, BadgeId is 2 and ScooterHashId is
        // 3. Swapping these would silently match the wrong rows.
        _stmt.bindDouble(_argIndex, value);
        _argIndex = 2;
        // A null badgeId binds NULL, and "BadgeId = NULL" is never true in SQL, so a null id
        // changes nothing and yields 0. The same holds for a null scooterHashId.
        if (badgeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, badgeId);
        }
        _argIndex = 3;
        if (scooterHashId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, scooterHashId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected-row count, which is boxed and returned as the
          // result of this method.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMeasureValue.release(_stmt);
        }
      }
    }, p3);
  }

  /**
   * Same matching as updateMeasureValue, but it sets CurrentLevel and discards the affected-row
   * count, resuming with Unit.
   */
  @Override
  public Object updateLevel(final String badgeId, final String scooterHashId, final int level,
      Continuation<? super Unit> p3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLevel.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, level);
        _argIndex = 2;
        if (badgeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, badgeId);
        }
        _argIndex = 3;
        if (scooterHashId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, scooterHashId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateLevel.release(_stmt);
        }
      }
    }, p3);
  }

  /**
   * Loads a single Badge by Version, BadgeId and ScooterHashId, pairing the progress row with its
   * badge_info row. Returns null when no progress row matches.
   */
  @Override
  public Object getBadge(final int version, final String badgeId, final String scooterHashId,
      Continuation<? super Badge> p3) {
    // Every condition uses "=", so a null badgeId or scooterHashId matches no row and the method
    // returns null.
    final String _sql = "SELECT * FROM badge_progress WHERE Version =? AND BadgeId =? AND ScooterHashId = ? ";
    // Takes a pooled query object with three parameter slots. It is bound here on the caller's
    // side, then read and released inside the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    _argIndex = 2;
    if (badgeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, badgeId);
    }
    _argIndex = 3;
    if (scooterHashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scooterHashId);
    }
    // A fresh cancellation signal is handed to CoroutinesRoom so that cancelling the caller's
    // coroutine can be linked to this query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The true flag makes this read a transactional call, matching the explicit transaction opened
    // inside the callable.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Badge>() {
      @Override
      public Badge call() throws Exception {
        // Both reads, the progress rows and the batched badge_info lookup, run in one transaction
        // so that they see the same database state.
        __db.beginTransaction();
        try {
          // The true copy flag lets Room copy the cursor into memory, which suits the two passes
          // this method makes over the rows.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
            final int _cursorIndexOfBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeId");
            final int _cursorIndexOfScooterHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterHashId");
            final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentLevel");
            final int _cursorIndexOfMeasureValue = CursorUtil.getColumnIndexOrThrow(_cursor, "MeasureValue");
            final int _cursorIndexOfUpgradeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpgradeTime");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "Read");
            // First pass: collects every BadgeId as a key with a null placeholder value. Duplicate
            // ids collapse into one key, so each badge_info row is fetched once.
            final ArrayMap<String, BadgeInfoEntity> _collectionBadgeInfo = new ArrayMap<String, BadgeInfoEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfBadgeId);
              _collectionBadgeInfo.put(_tmpKey, null);
            }
            // Rewinds to before the first row so the cursor can be walked again after the
            // key-collection pass.
            _cursor.moveToPosition(-1);
            // Resolves all collected ids in batched IN queries before any Badge is built,
            // replacing each placeholder with its entity or leaving it null.
            __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(_collectionBadgeInfo);
            final Badge _result;
            // Only the first matching row becomes the result; any further rows are ignored, and no
            // row gives null.
            if(_cursor.moveToFirst()) {
              final BadgeProgressEntity _tmpProgress;
              // Progress becomes null only when all seven columns are NULL. Otherwise a
              // BadgeProgressEntity is built, and a NULL string column inside it stays null.
              if (_cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfBadgeId) && _cursor.isNull(_cursorIndexOfScooterHashId) && _cursor.isNull(_cursorIndexOfCurrentLevel) && _cursor.isNull(_cursorIndexOfMeasureValue) && _cursor.isNull(_cursorIndexOfUpgradeTime) && _cursor.isNull(_cursorIndexOfRead)) {
                _tmpProgress = null;
              } else {
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpBadgeId;
                if (_cursor.isNull(_cursorIndexOfBadgeId)) {
                  _tmpBadgeId = null;
                } else {
                  _tmpBadgeId = _cursor.getString(_cursorIndexOfBadgeId);
                }
                final String _tmpScooterHashId;
                if (_cursor.isNull(_cursorIndexOfScooterHashId)) {
                  _tmpScooterHashId = null;
                } else {
                  _tmpScooterHashId = _cursor.getString(_cursorIndexOfScooterHashId);
                }
                final int _tmpCurrentLevel;
                _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
                final double _tmpMeasureValue;
                _tmpMeasureValue = _cursor.getDouble(_cursorIndexOfMeasureValue);
                final long _tmpUpgradeTime;
                _tmpUpgradeTime = _cursor.getLong(_cursorIndexOfUpgradeTime);
                final boolean _tmpRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRead);
                // Read is non-zero means true, the same encoding the insert adapter writes.
                _tmpRead = _tmp != 0;
                _tmpProgress = new BadgeProgressEntity(_tmpVersion,_tmpBadgeId,_tmpScooterHashId,_tmpCurrentLevel,_tmpMeasureValue,_tmpUpgradeTime,_tmpRead);
              }
              final BadgeInfoEntity _tmpBadgeInfo;
              final String _tmpKey_1;
              // Reads BadgeId again to look up the entity loaded in the first pass. A missing info
              // row or a NULL BadgeId gives a Badge whose info part is null.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfBadgeId);
              _tmpBadgeInfo = _collectionBadgeInfo.get(_tmpKey_1);
              _result = new Badge(_tmpProgress,_tmpBadgeInfo);
            } else {
              _result = null;
            }
            // Marked successful even though the transaction only reads, so it ends with a commit
            // instead of a rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Returns the pooled query object after the cursor is closed; the statement must not
            // be used after this release.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p3);
  }

  /**
   * Lists every Version 2 progress row for one scooter, each paired with its badge_info row when
   * one exists. Returns an empty list when nothing matches.
   */
  @Override
  public Object getBadge2(final String scooterHashId, Continuation<? super List<Badge>> p2) {
    // Version is fixed at 2 in the SQL text itself; only ScooterHashId is a parameter, and a null
    // value binds NULL, which matches no row.
    final String _sql = "SELECT * FROM badge_progress WHERE Version = 2 AND ScooterHashId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scooterHashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scooterHashId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Badge>>() {
      @Override
      public List<Badge> call() throws Exception {
        __db.beginTransaction();
        try {
          // Copy flag true for the same reason as in getBadge: the rows are walked twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
            final int _cursorIndexOfBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeId");
            final int _cursorIndexOfScooterHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterHashId");
            final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentLevel");
            final int _cursorIndexOfMeasureValue = CursorUtil.getColumnIndexOrThrow(_cursor, "MeasureValue");
            final int _cursorIndexOfUpgradeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpgradeTime");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "Read");
            final ArrayMap<String, BadgeInfoEntity> _collectionBadgeInfo = new ArrayMap<String, BadgeInfoEntity>();
            // Key-collection pass; ids repeated across rows become one map entry.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfBadgeId);
              _collectionBadgeInfo.put(_tmpKey, null);
            }
            // Without this rewind the second loop below would start at the end of the cursor and
            // return an empty list.
            _cursor.moveToPosition(-1);
            __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(_collectionBadgeInfo);
            // Presizes the list to the row count, since each row adds exactly one Badge.
            final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Badge _item;
              final BadgeProgressEntity _tmpProgress;
              // A row becomes a Badge with null progress only when every progress column is NULL.
              if (_cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfBadgeId) && _cursor.isNull(_cursorIndexOfScooterHashId) && _cursor.isNull(_cursorIndexOfCurrentLevel) && _cursor.isNull(_cursorIndexOfMeasureValue) && _cursor.isNull(_cursorIndexOfUpgradeTime) && _cursor.isNull(_cursorIndexOfRead)) {
                _tmpProgress = null;
              } else {
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpBadgeId;
                if (_cursor.isNull(_cursorIndexOfBadgeId)) {
                  _tmpBadgeId = null;
                } else {
                  _tmpBadgeId = _cursor.getString(_cursorIndexOfBadgeId);
                }
                final String _tmpScooterHashId;
                if (_cursor.isNull(_cursorIndexOfScooterHashId)) {
                  _tmpScooterHashId = null;
                } else {
                  _tmpScooterHashId = _cursor.getString(_cursorIndexOfScooterHashId);
                }
                final int _tmpCurrentLevel;
                _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
                final double _tmpMeasureValue;
                _tmpMeasureValue = _cursor.getDouble(_cursorIndexOfMeasureValue);
                final long _tmpUpgradeTime;
                _tmpUpgradeTime = _cursor.getLong(_cursorIndexOfUpgradeTime);
                final boolean _tmpRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRead);
                _tmpRead = _tmp != 0;
                _tmpProgress = new BadgeProgressEntity(_tmpVersion,_tmpBadgeId,_tmpScooterHashId,_tmpCurrentLevel,_tmpMeasureValue,_tmpUpgradeTime,_tmpRead);
              }
              final BadgeInfoEntity _tmpBadgeInfo;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfBadgeId);
              // Looks up the entity fetched for this row's BadgeId; rows sharing an id share the
              // same BadgeInfoEntity instance.
              _tmpBadgeInfo = _collectionBadgeInfo.get(_tmpKey_1);
              _item = new Badge(_tmpProgress,_tmpBadgeInfo);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p2);
  }

  /**
   * Lists Version 1 progress rows that have a non-zero UpgradeTime, newest first, each paired with
   * its badge_info row. It takes no parameters.
   */
  @Override
  public Object getBadge1All(Continuation<? super List<Badge>> p1) {
    // Rows with UpgradeTime 0 are left out. Ties on UpgradeTime are ordered by BadgeId, so two
    // rows with UpgradeTime 500 and ids "b" and "a" come out as "a" then "b", after any row with a
    // larger UpgradeTime.
    final String _sql = "SELECT * FROM badge_progress WHERE Version = 1 AND UpgradeTime != 0 ORDER BY UpgradeTime DESC, BadgeId";
    // Zero parameter slots are acquired because the filter values are fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Badge>>() {
      @Override
      public List<Badge> call() throws Exception {
        __db.beginTransaction();
        try {
          // Copy flag true: this method also walks the cursor twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
            final int _cursorIndexOfBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeId");
            final int _cursorIndexOfScooterHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterHashId");
            final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentLevel");
            final int _cursorIndexOfMeasureValue = CursorUtil.getColumnIndexOrThrow(_cursor, "MeasureValue");
            final int _cursorIndexOfUpgradeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpgradeTime");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "Read");
            final ArrayMap<String, BadgeInfoEntity> _collectionBadgeInfo = new ArrayMap<String, BadgeInfoEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfBadgeId);
              _collectionBadgeInfo.put(_tmpKey, null);
            }
            // Rewinds after the key pass so the result order stays the ORDER BY order of the
            // query.
            _cursor.moveToPosition(-1);
            // Batched lookup of badge_info by the collected BadgeId keys before the Badge objects
            // are built.
            __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(_collectionBadgeInfo);
            final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Badge _item;
              final BadgeProgressEntity _tmpProgress;
              if (_cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfBadgeId) && _cursor.isNull(_cursorIndexOfScooterHashId) && _cursor.isNull(_cursorIndexOfCurrentLevel) && _cursor.isNull(_cursorIndexOfMeasureValue) && _cursor.isNull(_cursorIndexOfUpgradeTime) && _cursor.isNull(_cursorIndexOfRead)) {
                _tmpProgress = null;
              } else {
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpBadgeId;
                if (_cursor.isNull(_cursorIndexOfBadgeId)) {
                  _tmpBadgeId = null;
                } else {
                  _tmpBadgeId = _cursor.getString(_cursorIndexOfBadgeId);
                }
                final String _tmpScooterHashId;
                if (_cursor.isNull(_cursorIndexOfScooterHashId)) {
                  _tmpScooterHashId = null;
                } else {
                  _tmpScooterHashId = _cursor.getString(_cursorIndexOfScooterHashId);
                }
                final int _tmpCurrentLevel;
                _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
                final double _tmpMeasureValue;
                _tmpMeasureValue = _cursor.getDouble(_cursorIndexOfMeasureValue);
                final long _tmpUpgradeTime;
                _tmpUpgradeTime = _cursor.getLong(_cursorIndexOfUpgradeTime);
                final boolean _tmpRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRead);
                _tmpRead = _tmp != 0;
                _tmpProgress = new BadgeProgressEntity(_tmpVersion,_tmpBadgeId,_tmpScooterHashId,_tmpCurrentLevel,_tmpMeasureValue,_tmpUpgradeTime,_tmpRead);
              }
              final BadgeInfoEntity _tmpBadgeInfo;
              final String _tmpKey_1;
              // Same pairing step as the other list methods; a BadgeId with no info row yields a
              // Badge with null info.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfBadgeId);
              _tmpBadgeInfo = _collectionBadgeInfo.get(_tmpKey_1);
              _item = new Badge(_tmpProgress,_tmpBadgeInfo);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Lists every Version 2 progress row for all scooters, each paired with its badge_info row.
   * Unlike getBadge2 there is no scooter filter and no parameter.
   */
  @Override
  public Object getBadge2progress(Continuation<? super List<Badge>> p1) {
    final String _sql = "SELECT * FROM badge_progress WHERE Version = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Badge>>() {
      @Override
      public List<Badge> call() throws Exception {
        __db.beginTransaction();
        try {
          // Copy flag true because the rows are read in two passes.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
            final int _cursorIndexOfBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeId");
            final int _cursorIndexOfScooterHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ScooterHashId");
            final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentLevel");
            final int _cursorIndexOfMeasureValue = CursorUtil.getColumnIndexOrThrow(_cursor, "MeasureValue");
            final int _cursorIndexOfUpgradeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpgradeTime");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "Read");
            final ArrayMap<String, BadgeInfoEntity> _collectionBadgeInfo = new ArrayMap<String, BadgeInfoEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfBadgeId);
              _collectionBadgeInfo.put(_tmpKey, null);
            }
            // Rewind between the key pass and the build pass.
            _cursor.moveToPosition(-1);
            __fetchRelationshipbadgeInfoAscomGalmetiaNetworkModelBadge2BadgeInfoEntity(_collectionBadgeInfo);
            final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Badge _item;
              final BadgeProgressEntity _tmpProgress;
              if (_cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfBadgeId) && _cursor.isNull(_cursorIndexOfScooterHashId) && _cursor.isNull(_cursorIndexOfCurrentLevel) && _cursor.isNull(_cursorIndexOfMeasureValue) && _cursor.isNull(_cursorIndexOfUpgradeTime) && _cursor.isNull(_cursorIndexOfRead)) {
                _tmpProgress = null;
              } else {
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpBadgeId;
                if (_cursor.isNull(_cursorIndexOfBadgeId)) {
                  _tmpBadgeId = null;
                } else {
                  _tmpBadgeId = _cursor.getString(_cursorIndexOfBadgeId);
                }
                final String _tmpScooterHashId;
                if (_cursor.isNull(_cursorIndexOfScooterHashId)) {
                  _tmpScooterHashId = null;
                } else {
                  _tmpScooterHashId = _cursor.getString(_cursorIndexOfScooterHashId);
                }
                final int _tmpCurrentLevel;
                _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
                final double _tmpMeasureValue;
                _tmpMeasureValue = _cursor.getDouble(_cursorIndexOfMeasureValue);
                final long _tmpUpgradeTime;
                _tmpUpgradeTime = _cursor.getLong(_cursorIndexOfUpgradeTime);
                final boolean _tmpRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRead);
                _tmpRead = _tmp != 0;
                _tmpProgress = new BadgeProgressEntity(_tmpVersion,_tmpBadgeId,_tmpScooterHashId,_tmpCurrentLevel,_tmpMeasureValue,_tmpUpgradeTime,_tmpRead);
              }
              final BadgeInfoEntity _tmpBadgeInfo;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfBadgeId);
              // Pairs the row with its fetched badge definition, or with null when none was found.
              _tmpBadgeInfo = _collectionBadgeInfo.get(_tmpKey_1);
              _item = new Badge(_tmpProgress,_tmpBadgeInfo);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Lists every Version 2 badge_info row as entities. It reads one table in one pass, so it needs
   * no transaction and no relation lookup.
   */
  @Override
  public Object getBadge2info(Continuation<? super List<BadgeInfoEntity>> p1) {
    final String _sql = "SELECT * FROM badge_info WHERE Version = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag marks the call as non-transactional, since the single SELECT needs no
    // transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BadgeInfoEntity>>() {
      @Override
      public List<BadgeInfoEntity> call() throws Exception {
        // Copy flag false because the cursor is read only once, front to back.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfExclaim = CursorUtil.getColumnIndexOrThrow(_cursor, "Exclaim");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "Url");
          final int _cursorIndexOfBadgeSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeSubject");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateTime");
          final int _cursorIndexOfBadgeLevelList = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeLevelList");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "StartTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndTime");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
          final int _cursorIndexOfDiscardType = CursorUtil.getColumnIndexOrThrow(_cursor, "DiscardType");
          // One entity per row; no rows yields an empty list, never null.
          final List<BadgeInfoEntity> _result = new ArrayList<BadgeInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BadgeInfoEntity _item;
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
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpExclaim;
            if (_cursor.isNull(_cursorIndexOfExclaim)) {
              _tmpExclaim = null;
            } else {
              _tmpExclaim = _cursor.getString(_cursorIndexOfExclaim);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpBadgeSubject;
            if (_cursor.isNull(_cursorIndexOfBadgeSubject)) {
              _tmpBadgeSubject = null;
            } else {
              _tmpBadgeSubject = _cursor.getString(_cursorIndexOfBadgeSubject);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpBadgeLevelList;
            if (_cursor.isNull(_cursorIndexOfBadgeLevelList)) {
              _tmpBadgeLevelList = null;
            } else {
              _tmpBadgeLevelList = _cursor.getString(_cursorIndexOfBadgeLevelList);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            // Non-zero Active reads as true.
            _tmpActive = _tmp != 0;
            final Integer _tmpDiscardType;
            if (_cursor.isNull(_cursorIndexOfDiscardType)) {
              _tmpDiscardType = null;
            } else {
              // A NULL DiscardType stays null rather than being read as 0.
              _tmpDiscardType = _cursor.getInt(_cursorIndexOfDiscardType);
            }
            _item = new BadgeInfoEntity(_tmpId,_tmpName,_tmpDescription,_tmpExclaim,_tmpVersion,_tmpUrl,_tmpBadgeSubject,_tmpUpdateTime,_tmpBadgeLevelList,_tmpCreateTime,_tmpStartTime,_tmpEndTime,_tmpActive,_tmpDiscardType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Loads one badge_info row by Version and Id, or returns null when none matches.
   */
  @Override
  public Object getBadgeInfo(final int version, final String id,
      Continuation<? super BadgeInfoEntity> p3) {
    // SQLite identifiers are case-insensitive, so "ID" in the WHERE clause refers to the Id
    // column. A null id binds NULL and matches nothing.
    final String _sql = "SELECT * FROM badge_info WHERE Version = ? AND ID = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BadgeInfoEntity>() {
      @Override
      public BadgeInfoEntity call() throws Exception {
        // Single-pass read with no copy and no transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfExclaim = CursorUtil.getColumnIndexOrThrow(_cursor, "Exclaim");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "Version");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "Url");
          final int _cursorIndexOfBadgeSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeSubject");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateTime");
          final int _cursorIndexOfBadgeLevelList = CursorUtil.getColumnIndexOrThrow(_cursor, "BadgeLevelList");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CreateTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "StartTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndTime");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "Active");
          final int _cursorIndexOfDiscardType = CursorUtil.getColumnIndexOrThrow(_cursor, "DiscardType");
          final BadgeInfoEntity _result;
          // Only the first row is used; if several rows matched, the rest are ignored.
          if(_cursor.moveToFirst()) {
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
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpExclaim;
            if (_cursor.isNull(_cursorIndexOfExclaim)) {
              _tmpExclaim = null;
            } else {
              _tmpExclaim = _cursor.getString(_cursorIndexOfExclaim);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpBadgeSubject;
            if (_cursor.isNull(_cursorIndexOfBadgeSubject)) {
              _tmpBadgeSubject = null;
            } else {
              _tmpBadgeSubject = _cursor.getString(_cursorIndexOfBadgeSubject);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpBadgeLevelList;
            if (_cursor.isNull(_cursorIndexOfBadgeLevelList)) {
              _tmpBadgeLevelList = null;
            } else {
              _tmpBadgeLevelList = _cursor.getString(_cursorIndexOfBadgeLevelList);
            }
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            final Integer _tmpDiscardType;
            if (_cursor.isNull(_cursorIndexOfDiscardType)) {
              _tmpDiscardType = null;
            } else {
              _tmpDiscardType = _cursor.getInt(_cursorIndexOfDiscardType);
            }
            _result = new BadgeInfoEntity(_tmpId,_tmpName,_tmpDescription,_tmpExclaim,_tmpVersion,_tmpUrl,_tmpBadgeSubject,_tmpUpdateTime,_tmpBadgeLevelList,_tmpCreateTime,_tmpStartTime,_tmpEndTime,_tmpActive,_tmpDiscardType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p3);
  }

  /**
   * Returns the largest UpdateTime among badge_info rows of the given Version, or null when that
   * Version has no rows.
   */
  @Override
  public Object getLastInfoUpdateTime(final int version, Continuation<? super Long> p2) {
    // Sorting descending with LIMIT 1 picks the maximum; ties are harmless because only the value
    // is returned.
    final String _sql = "SELECT UpdateTime FROM badge_info WHERE Version = ? ORDER BY UpdateTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An empty result gives null, and a NULL UpdateTime in the top row also gives null. The
          // caller cannot tell these two cases apart.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  /**
   * Same pattern as getLastInfoUpdateTime, applied to UpgradeTime in badge_progress.
   */
  @Override
  public Object getLastProgressUpgradeTime(final int version, Continuation<? super Long> p2) {
    // Returns the single newest UpgradeTime for the Version. Rows with UpgradeTime 0 are not
    // excluded here, so 0 comes back when it is the largest value.
    final String _sql = "SELECT UpgradeTime FROM badge_progress WHERE Version = ? ORDER BY UpgradeTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  /**
   * Sums the UpdateTime values of one Version as a single number that changes whenever any
   * included timestamp changes. Rows with UpdateTime 0 are left out.
   */
  @Override
  public Object getBadgeInfoChecksum(final int version, Continuation<? super Long> p2) {
    // strftime('%s', ...) turns the fixed timestamp into epoch seconds C, and C is subtracted from
    // each row. For two rows with times t1 and t2 the result is t1 + t2 - 2C. COALESCE turns the
    // NULL that SUM gives for no rows into 0.
    final String _sql = "SELECT COALESCE(SUM(UpdateTime - strftime('%s', '2010-01-01 00:00:00')), 0) FROM badge_info WHERE Version = ? AND UpdateTime != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Single-pass read of the one aggregate column; no transaction or copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate without GROUP BY always yields exactly one row, and COALESCE keeps it
          // non-null, so this normally returns a number, 0 when no rows qualify.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }

  /**
   * Checksum of UpgradeTime for badge_progress rows of one Version, computed the same way as
   * getBadgeInfoChecksum.
   */
  @Override
  public Object getProgressChecksum(final int version, Continuation<? super Long> p2) {
    // Excludes rows with UpgradeTime 0 and subtracts the same epoch-seconds constant C per row, so
    // n rows give their UpgradeTime total minus n times C.
    final String _sql = "SELECT COALESCE(SUM(UpgradeTime - strftime('%s', '2010-01-01 00:00:00')), 0) FROM badge_progress WHERE Version = ? AND UpgradeTime != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, version);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // The aggregate returns one row, so the else branch is only a guard; the value read at
          // column 0 is the summed checksum.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p2);
  }
}
