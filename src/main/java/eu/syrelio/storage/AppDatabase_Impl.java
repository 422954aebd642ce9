/*
 * Builds the SQLite schema for locations, routes and cost centers, reports changes to its tables,
 * and hands out one DAO of each kind. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates or drops the tables and writes the identity hash that is checked again when the file is
 * opened. createInvalidationTracker lists every table, with the full-text table mapped to its
 * content table, so observers of any of them are notified. clearAllTables empties all tables in
 * one transaction, and the three getters share this instance's monitor so that each DAO is built
 * once.
 */
package eu.syrelio.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import eu.syrelio.storage.cache.CostCenterDao;
import eu.syrelio.storage.cache.CostCenterDaoImpl;
import eu.syrelio.storage.cache.LocationDaoImpl;
import eu.syrelio.storage.cache.LocationStore;
import eu.syrelio.storage.cache.RouteDao;
import eu.syrelio.storage.cache.RouteStore;

/**
 * Implementation of AppDatabase in the form Room generates: it creates the tables the DAO
 * implementations query and hands out one instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Schema version handed to RoomOpenHelper.Delegate; a database file written at another version
   * goes through Room's migration handling when it is opened.
   */
  private static final int VERSION = 1;

  /**
   * Written into room_master_table when the tables are created and passed to RoomOpenHelper as
   * both identity and legacy hash; on open the stored value is compared with it.
   */
  private static final String IDENTITY_HASH = "6c1b0f3a9e4d4b8f8a2e5d7c3b1a0f92";

  /**
   * Null until the first locationStore() call; volatile so the unlocked null check there sees a
   * fully built DAO that another thread published.
   */
  private volatile LocationStore _locationStore;

  private volatile RouteStore _routeStore;

  private volatile CostCenterDao _costCenterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives creating, upgrading and opening the file; the delegate below supplies
    // the steps that depend on this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // poiName is the only nullable column; the id is assigned by AUTOINCREMENT, so ids of
        // deleted rows are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryCode` TEXT NOT NULL, `city` TEXT NOT NULL, `zip` TEXT NOT NULL, `street` TEXT NOT NULL, `streetNumber` TEXT NOT NULL, `country` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `label` TEXT NOT NULL, `poiName` TEXT)");
        // Keyed by location, so each location has at most one recent entry; lastAccess holds the
        // time it was used.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_locations` (`location` INTEGER NOT NULL, `lastAccess` INTEGER NOT NULL, PRIMARY KEY(`location`))");
        // Keyed by bookmarkId rather than location, so one location can appear under several
        // bookmarks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_locations` (`location` INTEGER NOT NULL, `bookmarkId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryLabel` TEXT NOT NULL, `categoryIcon` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`bookmarkId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startLat` REAL NOT NULL, `startLong` REAL NOT NULL, `endLat` REAL NOT NULL, `endLong` REAL NOT NULL, `validUntil` TEXT NOT NULL, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL)");
        // Each point belongs to a route through routeId, and `order` gives its place in the route;
        // no foreign key is declared, so removing a route does not remove its points at the SQL
        // level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        // rowid is declared explicitly because cost_center_fts uses it as its docid; the text id
        // has no unique constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cost_center` (`rowid` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `userId` TEXT NOT NULL, `lastUsage` INTEGER, `active` INTEGER NOT NULL)");
        // External-content FTS4 table: it holds only the index over name and description and reads
        // the text from cost_center through docid = rowid.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `cost_center_fts` USING FTS4(`name` TEXT NOT NULL, `description` TEXT NOT NULL, content=`cost_center`)");
        // These four triggers keep the index in step with cost_center: the BEFORE ones remove the
        // old row's entry, and the AFTER ones add the new row's entry.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_cost_center_fts_BEFORE_UPDATE BEFORE UPDATE ON `cost_center` BEGIN DELETE FROM `cost_center_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_cost_center_fts_BEFORE_DELETE BEFORE DELETE ON `cost_center` BEGIN DELETE FROM `cost_center_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_cost_center_fts_AFTER_UPDATE AFTER UPDATE ON `cost_center` BEGIN INSERT INTO `cost_center_fts`(`docid`, `name`, `description`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`description`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_cost_center_fts_AFTER_INSERT AFTER INSERT ON `cost_center` BEGIN INSERT INTO `cost_center_fts`(`docid`, `name`, `description`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`description`); END");
        // The row with the fixed id 42 holds the hash; INSERT OR REPLACE overwrites it when the
        // tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping cost_center also drops its triggers in SQLite; room_master_table is left in
        // place.
        _db.execSQL("DROP TABLE IF EXISTS `locations`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_locations`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_locations`");
        _db.execSQL("DROP TABLE IF EXISTS `route`");
        _db.execSQL("DROP TABLE IF EXISTS `route_points`");
        _db.execSQL("DROP TABLE IF EXISTS `cost_center`");
        _db.execSQL("DROP TABLE IF EXISTS `cost_center_fts`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added to the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up on it before the
        // callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Maps the FTS table to its content table, so observers of cost_center_fts are notified
    // through changes to cost_center.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("cost_center_fts", "cost_center");
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations", "recent_locations", "favorite_locations", "route", "route_points", "cost_center", "cost_center_fts");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven tables are emptied together or, if a statement fails, not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locations`");
      _db.execSQL("DELETE FROM `recent_locations`");
      _db.execSQL("DELETE FROM `favorite_locations`");
      _db.execSQL("DELETE FROM `route`");
      _db.execSQL("DELETE FROM `route_points`");
      // Each deleted row fires the BEFORE DELETE trigger and removes its index entry; the next
      // statement clears whatever remains.
      _db.execSQL("DELETE FROM `cost_center`");
      _db.execSQL("DELETE FROM `cost_center_fts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the WAL content is moved into the main file; VACUUM cannot
      // run inside a transaction, so it is skipped when this call is nested in an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocationStore locationStore() {
    // Double-checked creation: the unlocked read serves every call after the first, and the locked
    // re-check stops two threads from each building a DAO.
    if (_locationStore != null) {
      return _locationStore;
    } else {
      synchronized(this) {
        if (_locationStore == null) {
          _locationStore = new LocationDaoImpl(this);
        }
        return _locationStore;
      }
    }
  }

  @Override
  public RouteStore routeStore() {
    if (_routeStore != null) {
      return _routeStore;
    } else {
      synchronized(this) {
        if (_routeStore == null) {
          // The route store's implementation is the class RouteDao.
          _routeStore = new RouteDao(this);
        }
        return _routeStore;
      }
    }
  }

  @Override
  public CostCenterDao costCenterDao() {
    if (_costCenterDao != null) {
      return _costCenterDao;
    } else {
      synchronized(this) {
        if (_costCenterDao == null) {
          _costCenterDao = new CostCenterDaoImpl(this);
        }
        return _costCenterDao;
      }
    }
  }
}
