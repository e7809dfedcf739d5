/*
 * Defines the SQLite schema behind AppDatabase and hands out its five data-access objects.
 * createOpenHelper wraps a RoomOpenHelper.Delegate for schema version 10. On a new file it creates
 * seven tables plus room_master_table. Before migrating it drops leftover sync triggers, and
 * afterwards it checks every table's columns against the layout declared here. The same seven
 * table names go to the InvalidationTracker, so observers hear about writes, and clearAllTables
 * wipes those tables in one transaction. Each DAO getter builds its implementation lazily, once
 * per database object, and passes this database in as the connection source.
 */
package com.galmetia.network.model;

import android.content.Context;
import android.database.Cursor;

import com.galmetia.network.model.badge2.BadgeDao;
import com.galmetia.network.model.badge2.BadgeDao_Impl;
import com.galmetia.network.model.badge2.BadgeScooterDao;
import com.galmetia.network.model.badge2.BadgeScooterDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database that Room instantiates for AppDatabase. All state lives in the inherited
 * mDatabase, mCallbacks and open helper, plus the five cached DAO fields below.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances start null and are filled on first request. They are volatile so the
   * unsynchronized fast-path read in each getter sees a fully constructed object published by
   * another thread.
   */
  private volatile GoStationDao _goStationDao;

  private volatile GoStationClusterDao _goStationClusterDao;

  private volatile AdDataDao _adDataDao;

  private volatile BadgeDao _badgeDao;

  private volatile BadgeScooterDao _badgeScooterDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed after the delegate must equal the literal written into
    // room_master_table by createAllTables. RoomOpenHelper compares the stored value with it on
    // open to detect a schema change without a version bump. The version 10 given to the Delegate
    // is what SQLite stores as user_version and what migrations are measured against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE uses IF NOT EXISTS, so rerunning on a partly built file leaves existing
        // tables untouched. Column order, types, NOT NULL flags and primary keys here must stay in
        // step with onValidateSchema, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoStation` (`id` TEXT NOT NULL, `geoPoint` TEXT NOT NULL, `zipCode` TEXT NOT NULL COLLATE NOCASE, `city` TEXT NOT NULL COLLATE NOCASE, `district` TEXT NOT NULL COLLATE NOCASE, `address` TEXT NOT NULL COLLATE NOCASE, `locationState` INTEGER NOT NULL, `locationName` TEXT NOT NULL COLLATE NOCASE, `imageUrl` TEXT, `updateTime` INTEGER NOT NULL, `rId` TEXT NOT NULL COLLATE NOCASE, `availableTime` BLOB, `stationType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key means a group_id may repeat across different level values; inserting
        // the same (group_id, level) pair twice conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoStationCluster` (`group_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `count` INTEGER NOT NULL, `level` REAL NOT NULL, PRIMARY KEY(`group_id`, `level`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdData` (`id` TEXT NOT NULL, `name` TEXT NOT NULL COLLATE NOCASE, `imageUrl` TEXT NOT NULL, `hash` TEXT NOT NULL, `type` INTEGER NOT NULL, `score` REAL NOT NULL, `intentUrl` TEXT NOT NULL, `expiryTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badgedata` (`id` TEXT NOT NULL, `name` TEXT NOT NULL COLLATE NOCASE, `description` TEXT NOT NULL COLLATE NOCASE, `exclaim` TEXT NOT NULL COLLATE NOCASE, `smallUrl` TEXT NOT NULL, `smallHash` TEXT NOT NULL, `largeUrl` TEXT NOT NULL, `largeHash` TEXT NOT NULL, `url` TEXT NOT NULL, `unlockTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // DEFAULT 0 on the time columns lets rows inserted without those values still satisfy NOT
        // NULL. The validator expects the same default as the string "0".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badge_info` (`Id` TEXT NOT NULL, `Name` TEXT NOT NULL, `Description` TEXT NOT NULL, `Exclaim` TEXT NOT NULL, `Version` INTEGER NOT NULL, `Url` TEXT, `BadgeSubject` TEXT, `UpdateTime` INTEGER NOT NULL DEFAULT 0, `BadgeLevelList` TEXT NOT NULL, `CreateTime` INTEGER NOT NULL DEFAULT 0, `StartTime` INTEGER NOT NULL DEFAULT 0, `EndTime` INTEGER NOT NULL DEFAULT 0, `Active` INTEGER NOT NULL, `DiscardType` INTEGER, PRIMARY KEY(`Id`))");
        // The key is (BadgeId, ScooterHashId), not the leading Version column, so each badge has
        // at most one progress row per scooter hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badge_progress` (`Version` INTEGER NOT NULL, `BadgeId` TEXT NOT NULL, `ScooterHashId` TEXT NOT NULL, `CurrentLevel` INTEGER NOT NULL DEFAULT 0, `MeasureValue` REAL NOT NULL DEFAULT 0, `UpgradeTime` INTEGER NOT NULL, `Read` INTEGER NOT NULL, PRIMARY KEY(`BadgeId`, `ScooterHashId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badge_scooter` (`ScooterHashId` TEXT NOT NULL, `ScooterGuid` TEXT NOT NULL, `Plate` TEXT NOT NULL, `MaskedVin` TEXT NOT NULL, `Own` INTEGER NOT NULL, PRIMARY KEY(`ScooterHashId`))");
        // room_master_table holds one row, id 42, whose identity value Room reads back on later
        // opens. INSERT OR REPLACE overwrites it instead of failing if the row already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d73e138acccb641f4d55992a5345c75')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `GoStation`");
        _db.execSQL("DROP TABLE IF EXISTS `GoStationCluster`");
        _db.execSQL("DROP TABLE IF EXISTS `AdData`");
        _db.execSQL("DROP TABLE IF EXISTS `badgedata`");
        _db.execSQL("DROP TABLE IF EXISTS `badge_info`");
        _db.execSQL("DROP TABLE IF EXISTS `badge_progress`");
        _db.execSQL("DROP TABLE IF EXISTS `badge_scooter`");
        // mCallbacks is null when no callbacks were registered, so it is checked before looping.
        // Each callback is told that data was destroyed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker wired to this connection before user
        // callbacks run. A callback that queries or observes tables then finds the tracker ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop leftover FTS content sync triggers before migrating
        final ArrayList<String> _existingTriggers = new ArrayList<String>();
        // All trigger names are read into a list and the cursor is closed before anything is
        // dropped, so sqlite_master is not changed while it is still being read.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _existingTriggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _triggerName : _existingTriggers) {
          // Only triggers with this prefix are dropped; other triggers survive the migration. IF
          // EXISTS keeps a repeated name from raising an error.
          if (_triggerName.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _triggerName);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map is sized to its table's column count, 13 here. Column arguments are name, SQL
        // type, not-null flag, position in the primary key (0 when the column is not part of it),
        // default value and origin.
        final HashMap<String, TableInfo.Column> _columnsGoStation = new HashMap<String, TableInfo.Column>(13);
        _columnsGoStation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("geoPoint", new TableInfo.Column("geoPoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("zipCode", new TableInfo.Column("zipCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("district", new TableInfo.Column("district", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("locationState", new TableInfo.Column("locationState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("locationName", new TableInfo.Column("locationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("rId", new TableInfo.Column("rId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("availableTime", new TableInfo.Column("availableTime", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStation.put("stationType", new TableInfo.Column("stationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoStation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoStation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoStation = new TableInfo("GoStation", _columnsGoStation, _foreignKeysGoStation, _indicesGoStation);
        // TableInfo.read inspects the live table. equals compares column definitions, foreign keys
        // and indices with the expected ones built above.
        final TableInfo _existingGoStation = TableInfo.read(_db, "GoStation");
        if (! _infoGoStation.equals(_existingGoStation)) {
          // The message puts the table name and its entity class before the expected and found
          // layouts, so a log line shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "GoStation(com.galmetia.network.model.GoStationData).\n"
                  + " Expected:\n" + _infoGoStation + "\n"
                  + " Found:\n" + _existingGoStation);
        }
        final HashMap<String, TableInfo.Column> _columnsGoStationCluster = new HashMap<String, TableInfo.Column>(5);
        // group_id has key position 1 and level has position 2, matching the order in PRIMARY
        // KEY(group_id, level). Swapping them would make validation fail against the CREATE
        // statement.
        _columnsGoStationCluster.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStationCluster.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStationCluster.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStationCluster.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoStationCluster.put("level", new TableInfo.Column("level", "REAL", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared for any table, so these empty sets must also be
        // empty in the live schema.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoStationCluster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoStationCluster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoStationCluster = new TableInfo("GoStationCluster", _columnsGoStationCluster, _foreignKeysGoStationCluster, _indicesGoStationCluster);
        final TableInfo _existingGoStationCluster = TableInfo.read(_db, "GoStationCluster");
        if (! _infoGoStationCluster.equals(_existingGoStationCluster)) {
          return new RoomOpenHelper.ValidationResult(false, "GoStationCluster(com.galmetia.network.model.GoStationCluster).\n"
                  + " Expected:\n" + _infoGoStationCluster + "\n"
                  + " Found:\n" + _existingGoStationCluster);
        }
        // imageUrl is required here, unlike the nullable imageUrl column of the station table.
        final HashMap<String, TableInfo.Column> _columnsAdData = new HashMap<String, TableInfo.Column>(10);
        _columnsAdData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("intentUrl", new TableInfo.Column("intentUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("expiryTime", new TableInfo.Column("expiryTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdData.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdData = new TableInfo("AdData", _columnsAdData, _foreignKeysAdData, _indicesAdData);
        final TableInfo _existingAdData = TableInfo.read(_db, "AdData");
        if (! _infoAdData.equals(_existingAdData)) {
          return new RoomOpenHelper.ValidationResult(false, "AdData(com.galmetia.network.model.AdData).\n"
                  + " Expected:\n" + _infoAdData + "\n"
                  + " Found:\n" + _existingAdData);
        }
        // Twelve columns, keyed by id alone.
        final HashMap<String, TableInfo.Column> _columnsBadgedata = new HashMap<String, TableInfo.Column>(12);
        _columnsBadgedata.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("exclaim", new TableInfo.Column("exclaim", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("smallUrl", new TableInfo.Column("smallUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("smallHash", new TableInfo.Column("smallHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("largeUrl", new TableInfo.Column("largeUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("largeHash", new TableInfo.Column("largeHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("unlockTime", new TableInfo.Column("unlockTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgedata.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgedata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgedata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgedata = new TableInfo("badgedata", _columnsBadgedata, _foreignKeysBadgedata, _indicesBadgedata);
        final TableInfo _existingBadgedata = TableInfo.read(_db, "badgedata");
        if (! _infoBadgedata.equals(_existingBadgedata)) {
          return new RoomOpenHelper.ValidationResult(false, "badgedata(com.galmetia.network.model.BadgeData).\n"
                  + " Expected:\n" + _infoBadgedata + "\n"
                  + " Found:\n" + _existingBadgedata);
        }
        // Url, BadgeSubject and DiscardType are the only nullable columns in this table, matching
        // the columns without NOT NULL in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsBadgeInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsBadgeInfo.put("Id", new TableInfo.Column("Id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("Description", new TableInfo.Column("Description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("Exclaim", new TableInfo.Column("Exclaim", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("Version", new TableInfo.Column("Version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("Url", new TableInfo.Column("Url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("BadgeSubject", new TableInfo.Column("BadgeSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as the text "0", which corresponds to DEFAULT 0 in the CREATE
        // statement. Removing either default without the other causes a mismatch.
        _columnsBadgeInfo.put("UpdateTime", new TableInfo.Column("UpdateTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("BadgeLevelList", new TableInfo.Column("BadgeLevelList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("CreateTime", new TableInfo.Column("CreateTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("StartTime", new TableInfo.Column("StartTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("EndTime", new TableInfo.Column("EndTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("Active", new TableInfo.Column("Active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("DiscardType", new TableInfo.Column("DiscardType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeInfo = new TableInfo("badge_info", _columnsBadgeInfo, _foreignKeysBadgeInfo, _indicesBadgeInfo);
        final TableInfo _existingBadgeInfo = TableInfo.read(_db, "badge_info");
        if (! _infoBadgeInfo.equals(_existingBadgeInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "badge_info(com.galmetia.network.model.badge2.BadgeInfoEntity).\n"
                  + " Expected:\n" + _infoBadgeInfo + "\n"
                  + " Found:\n" + _existingBadgeInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsBadgeProgress = new HashMap<String, TableInfo.Column>(7);
        // Version has key position 0 even though it is the first column. Only BadgeId (1) and
        // ScooterHashId (2) form the key.
        _columnsBadgeProgress.put("Version", new TableInfo.Column("Version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeProgress.put("BadgeId", new TableInfo.Column("BadgeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeProgress.put("ScooterHashId", new TableInfo.Column("ScooterHashId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // CurrentLevel and MeasureValue both carry default "0", mirroring their DEFAULT 0 clauses.
        _columnsBadgeProgress.put("CurrentLevel", new TableInfo.Column("CurrentLevel", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeProgress.put("MeasureValue", new TableInfo.Column("MeasureValue", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeProgress.put("UpgradeTime", new TableInfo.Column("UpgradeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeProgress.put("Read", new TableInfo.Column("Read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeProgress = new TableInfo("badge_progress", _columnsBadgeProgress, _foreignKeysBadgeProgress, _indicesBadgeProgress);
        final TableInfo _existingBadgeProgress = TableInfo.read(_db, "badge_progress");
        if (! _infoBadgeProgress.equals(_existingBadgeProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "badge_progress(com.galmetia.network.model.badge2.BadgeProgressEntity).\n"
                  + " Expected:\n" + _infoBadgeProgress + "\n"
                  + " Found:\n" + _existingBadgeProgress);
        }
        // Scooter rows are keyed by ScooterHashId, the same value that forms the second key column
        // of badge_progress, though no foreign key links them.
        final HashMap<String, TableInfo.Column> _columnsBadgeScooter = new HashMap<String, TableInfo.Column>(5);
        _columnsBadgeScooter.put("ScooterHashId", new TableInfo.Column("ScooterHashId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeScooter.put("ScooterGuid", new TableInfo.Column("ScooterGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeScooter.put("Plate", new TableInfo.Column("Plate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeScooter.put("MaskedVin", new TableInfo.Column("MaskedVin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeScooter.put("Own", new TableInfo.Column("Own", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeScooter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeScooter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeScooter = new TableInfo("badge_scooter", _columnsBadgeScooter, _foreignKeysBadgeScooter, _indicesBadgeScooter);
        final TableInfo _existingBadgeScooter = TableInfo.read(_db, "badge_scooter");
        if (! _infoBadgeScooter.equals(_existingBadgeScooter)) {
          return new RoomOpenHelper.ValidationResult(false, "badge_scooter(com.galmetia.network.model.badge2.BadgeScooter).\n"
                  + " Expected:\n" + _infoBadgeScooter + "\n"
                  + " Found:\n" + _existingBadgeScooter);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8d73e138acccb641f4d55992a5345c75", "2bb246c39d648bc65d5fb5417cd2aaf9");
    // The callback built above is attached to a SQLite configuration using the caller's context
    // and file name. A null name gives an in-memory database under the SupportSQLiteOpenHelper
    // contract.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete SQLite helper. The open callbacks
    // above run when that helper first opens a connection, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can only be notified about the tables named here. A new table must be added to
    // this list as well as to the create, drop and clear steps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GoStation","GoStationCluster","AdData","badgedata","badge_info","badge_progress","badge_scooter");
  }

  @Override
  public void clearAllTables() {
    // Fails at once on the main thread, because deleting every row and vacuuming can block for a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All seven deletes share one transaction, so either every table is emptied or, if any
    // statement throws, none of them are.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GoStation`");
      _db.execSQL("DELETE FROM `GoStationCluster`");
      _db.execSQL("DELETE FROM `AdData`");
      _db.execSQL("DELETE FROM `badgedata`");
      _db.execSQL("DELETE FROM `badge_info`");
      _db.execSQL("DELETE FROM `badge_progress`");
      _db.execSQL("DELETE FROM `badge_scooter`");
      // The deletes are committed only if the transaction is marked successful; an exception skips
      // this call and they roll back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded. A FULL checkpoint first copies write-ahead-log
      // pages into the main file, and its result cursor is closed at once.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller's outer transaction is still open
      // after endTransaction, the space reclaim is skipped instead of throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GoStationDao.class, GoStationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GoStationClusterDao.class, GoStationClusterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdDataDao.class, AdDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BadgeDao.class, BadgeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BadgeScooterDao.class, BadgeScooterDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public GoStationDao goStationDao() {
    if (_goStationDao != null) {
      return _goStationDao;
    } else {
      // Locking on this database object serializes creation of all five DAOs, not only this one.
      synchronized(this) {
        if(_goStationDao == null) {
          _goStationDao = new GoStationDao_Impl(this);
        }
        return _goStationDao;
      }
    }
  }

  @Override
  public GoStationClusterDao goStationClusterDao() {
    if (_goStationClusterDao != null) {
      return _goStationClusterDao;
    } else {
      synchronized(this) {
        if(_goStationClusterDao == null) {
          _goStationClusterDao = new GoStationClusterDao_Impl(this);
        }
        return _goStationClusterDao;
      }
    }
  }

  @Override
  public AdDataDao adDataDao() {
    if (_adDataDao != null) {
      return _adDataDao;
    } else {
      synchronized(this) {
        if(_adDataDao == null) {
          _adDataDao = new AdDataDao_Impl(this);
        }
        return _adDataDao;
      }
    }
  }

  @Override
  public BadgeDao BadgeDao() {
    if (_badgeDao != null) {
      return _badgeDao;
    } else {
      synchronized(this) {
        if(_badgeDao == null) {
          _badgeDao = new BadgeDao_Impl(this);
        }
        return _badgeDao;
      }
    }
  }

  @Override
  public BadgeScooterDao badgeScooterDao() {
    if (_badgeScooterDao != null) {
      return _badgeScooterDao;
    } else {
      synchronized(this) {
        if(_badgeScooterDao == null) {
          _badgeScooterDao = new BadgeScooterDao_Impl(this);
        }
        return _badgeScooterDao;
      }
    }
  }
}
