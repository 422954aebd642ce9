/*
 * Room-backed access to per-user cost centers in the cost_center table, with the cost_center_fts
 * full-text table joined in for search. Each write (insert, updateDetails, updateLastUsage,
 * insertAllIfAbsent) runs in its own transaction. Reads take three forms: countMatching returns a
 * count directly, loadCostCenters emits once through an RxJava Single, and the two observe methods
 * return Observables that rerun their query whenever Room reports a change to the listed tables.
 * Dates are stored as epoch-millisecond longs through one DateConverters instance, and booleans as
 * 1 or 0.
 */
package eu.syrelio.storage.cache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.syrelio.storage.converter.DateConverters;
import eu.syrelio.storage.entity.CostCenterEntity;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class CostCenterDaoImpl implements CostCenterDao {
  /**
   * Every statement and query runs against this database, which also owns the transaction calls
   * the write methods make.
   */
  private final RoomDatabase database;

  /**
   * One converter shared by the insert binding and every row mapping, so Date-to-millisecond
   * conversion is the same in both directions.
   */
  private final DateConverters dateConverters = new DateConverters();

  private final EntityInsertionAdapter<CostCenterEntity> insertionAdapter;

  /**
   * Shared UPDATE statements are acquired and released around each use, so concurrent callers
   * never bind into the same statement object.
   */
  private final SharedSQLiteStatement updateDetailsStatement;

  private final SharedSQLiteStatement updateLastUsageStatement;

  public CostCenterDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CostCenterEntity>(database) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that conflicts with an existing key or unique constraint
        // instead of failing; insertAndReturnId then yields -1 rather than throwing.
        return "INSERT OR IGNORE INTO `cost_center` (`rowid`,`id`,`name`,`description`,`userId`,`lastUsage`,`active`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholders follow the INSERT column order: 1 rowid, 2 id, 3 name, 4 description, 5
      // userId, 6 lastUsage, 7 active. A null rowid binds SQL NULL, so SQLite assigns a fresh
      // rowid.
      @Override
      public void bind(SupportSQLiteStatement statement, CostCenterEntity value) {
        if (value.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getRowId());
        }
        if (value.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDescription());
        }
        if (value.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUserId());
        }
        final Long _tmp;
        // A Date becomes its epoch milliseconds, so Date(1000) binds 1000; a null Date binds NULL.
        _tmp = dateConverters.dateToTimestamp(value.getLastUsage());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so active is stored as 1 or 0; the read paths turn any
        // non-zero value back into true.
        _tmp_1 = value.isActive() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
    this.updateDetailsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The placeholder order is name, description and active, then the WHERE values userId and
        // id, so updateDetails binds its arguments in a different order from its parameter list.
        return "UPDATE cost_center SET name = ?, description = ?, active = ? WHERE userId = ? AND id = ?";
      }
    };
    this.updateLastUsageStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only id is matched, so every row with that id gets the new lastUsage, whatever its
        // userId.
        return "UPDATE cost_center SET lastUsage = ? WHERE id = ?";
      }
    };
  }

  @Override
  public long insert(CostCenterEntity costCenterEntity) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // rather than proceeding.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only when the insert returns normally; if it throws, only the finally step
      // runs.
      long _result = insertionAdapter.insertAndReturnId(costCenterEntity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if setTransactionSuccessful ran, otherwise rolls the insert back.
      database.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, 0 when no row has the id. The statement is bound before
   * the transaction starts and released in finally after it ends, so it goes back to the shared
   * statement even when the update throws.
   */
  @Override
  public int updateLastUsage(String id, Date lastUsage) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = updateLastUsageStatement.acquire();
    final Long _tmp;
    // A null lastUsage binds NULL. That puts the row back among those observeCostCenters lists
    // (lastUsage IS NULL) and out of loadCostCenters (lastUsage IS NOT NULL).
    _tmp = dateConverters.dateToTimestamp(lastUsage);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, _tmp);
    }
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateLastUsageStatement.release(_stmt);
    }
  }

  /**
   * Rewrites name, description and active on the row matching both userId and id, and returns how
   * many rows changed. For example, updateDetails("u1", "c7", "Sales", null, true) binds 'Sales',
   * NULL, 1, 'u1', 'c7' to placeholders 1 to 5.
   */
  @Override
  public int updateDetails(String userId, String id, String name, String description,
      boolean active) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = updateDetailsStatement.acquire();
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    if (description == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, description);
    }
    final int _tmp;
    _tmp = active ? 1 : 0;
    _stmt.bindLong(3, _tmp);
    if (userId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, userId);
    }
    if (id == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, id);
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateDetailsStatement.release(_stmt);
    }
  }

  /**
   * Emits the user's active cost centers that have no lastUsage, sorted by name and then
   * description, at most 50. RxRoom runs the Callable on subscription and again after each
   * reported write to cost_center, so a row given a lastUsage drops out of the next emission.
   */
  @Override
  public Observable<List<CostCenterEntity>> observeCostCenters(String userId) {
    final String _sql = "SELECT * FROM cost_center WHERE userId = ? AND cost_center.active = 1 AND lastUsage IS NULL ORDER BY name, description LIMIT 50";
    // Taken from Room's pool with room for one argument; it is bound once here and reused by every
    // rerun of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The false argument means each rerun queries without opening a transaction.
    return RxRoom.createObservable(database, false, new String[] {"cost_center"}, new Callable<List<CostCenterEntity>>() {
      @Override
      public List<CostCenterEntity> call() {
        // The cursor is closed in finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run; getColumnIndexOrThrow fails on a
          // missing column rather than reading the wrong one.
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final List<CostCenterEntity> _result = new ArrayList<CostCenterEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CostCenterEntity _item;
            final Long _tmpRowId;
            // isNull is checked first so that a NULL rowid maps to null instead of a number.
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            }
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final Date _tmpLastUsage;
            final Long _tmp;
            // lastUsage gets the same null check and then goes through the converter, so 1000
            // becomes Date(1000) and NULL becomes null.
            if (_cursor.isNull(_cursorIndexOfLastUsage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastUsage);
            }
            _tmpLastUsage = dateConverters.timestampToDate(_tmp);
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            // Any non-zero value reads as true, the inverse of the 1 or 0 written on insert.
            _tmpActive = _tmp_1 != 0;
            _item = new CostCenterEntity(_tmpRowId,_tmpId,_tmpName,_tmpDescription,_tmpUserId,_tmpLastUsage,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back to Room only when this Callable is garbage-collected,
        // because every rerun needs it still bound.
        _statement.release();
      }
    });
  }

  /**
   * Full-text search over the user's active cost centers. Rows are joined to cost_center_fts on
   * rowid = docid, the FTS table is matched against query, and at most 10 rows come back with no
   * ORDER BY. Because both tables are observed, a change to the search index alone also triggers a
   * new emission.
   */
  @Override
  public Observable<List<CostCenterEntity>> observeCostCentersFiltered(String userId, String query) {
    final String _sql = "SELECT * FROM cost_center JOIN cost_center_fts ON (cost_center.`rowid` = cost_center_fts.docid) WHERE userId = ? AND cost_center.active = 1 AND cost_center_fts MATCH ? LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // query is bound verbatim as the MATCH expression, so SQLite interprets any full-text syntax
    // in it rather than matching it literally.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return RxRoom.createObservable(database, false, new String[] {"cost_center","cost_center_fts"}, new Callable<List<CostCenterEntity>>() {
      @Override
      public List<CostCenterEntity> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription1 = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final List<CostCenterEntity> _result = new ArrayList<CostCenterEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CostCenterEntity _item;
            final Long _tmpRowId;
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            }
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final Date _tmpLastUsage;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastUsage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastUsage);
            }
            _tmpLastUsage = dateConverters.timestampToDate(_tmp);
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final String _tmpName_1;
            _tmpName_1 = _cursor.getString(_cursorIndexOfName1);
            final String _tmpDescription_1;
            _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription1);
            _item = new CostCenterEntity(_tmpRowId,_tmpId,_tmpName,_tmpDescription,_tmpUserId,_tmpLastUsage,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the user's three most recently used cost centers once, newest first, including
   * inactive ones because active is not filtered. Unlike the observe methods, it does not track
   * table changes; each subscription reruns the query bound here.
   */
  @Override
  public Single<List<CostCenterEntity>> loadCostCenters(String userId) {
    // Given rows last used at 5, 9, 2 and 7 ms, DESC then LIMIT 3 yields 9, 7, 5; rows whose
    // lastUsage is NULL never appear.
    final String _sql = "SELECT * FROM cost_center WHERE userId = ? AND lastUsage IS NOT NULL ORDER BY lastUsage DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<List<CostCenterEntity>>() {
      @Override
      public List<CostCenterEntity> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final List<CostCenterEntity> _result = new ArrayList<CostCenterEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CostCenterEntity _item;
            final Long _tmpRowId;
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            }
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final Date _tmpLastUsage;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastUsage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastUsage);
            }
            _tmpLastUsage = dateConverters.timestampToDate(_tmp);
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            _item = new CostCenterEntity(_tmpRowId,_tmpId,_tmpName,_tmpDescription,_tmpUserId,_tmpLastUsage,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows equal on all five fields, synchronously on the calling thread. Since SQL = is
   * never true against NULL, a null name or description gives 0 even if a stored row also holds
   * NULL there.
   */
  @Override
  public int countMatching(String userId, String id, String name, String description,
      boolean active) {
    final String _sql = "SELECT COUNT(*) FROM cost_center WHERE userId = ? AND id = ? AND name = ? AND description = ? AND active = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 4;
    if (description == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, description);
    }
    _argIndex = 5;
    final int _tmp = active ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns one row; the else branch still yields 0 for an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use, unlike the Rx queries, since this query runs once and
      // synchronously.
      _statement.release();
    }
  }

  /**
   * Whatever the interface's default insertAllIfAbsent does through this DAO runs inside one
   * transaction, so its writes commit together or, if it throws, are rolled back together.
   */
  @Override
  public void insertAllIfAbsent(final Iterable<CostCenterEntity> costCenters) {
    database.beginTransaction();
    try {
      CostCenterDao.DefaultImpls.insertAllIfAbsent(CostCenterDaoImpl.this, costCenters);
      // setTransactionSuccessful() runs only when every insertion made by insertAllIfAbsent completes without throwing.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
