/*
 * Implements LocationStore's SQLite access for three tables, locations, recent_locations and
 * favorite_locations, on top of a RoomDatabase. Writes go through prebuilt insertion, update and
 * deletion adapters, and each write is wrapped in a transaction that commits only if its statement
 * returns without throwing. Two inherited save methods are wrapped in the same way. Reads either
 * return one row synchronously or wrap a query in RxJava types. The recent-location lists re-run
 * whenever any of the three tables changes, while the bookmark list runs once per subscription.
 * List reads pass over their cursor twice: first they collect ids, then they attach favorites,
 * access times or locations fetched by private loaders that split key sets larger than 999.
 */
package eu.syrelio.storage.cache;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.collection.LongSparseArray;

import eu.syrelio.storage.converter.DateConverters;
import eu.syrelio.storage.entity.BookmarkEntity;
import eu.syrelio.storage.entity.FavoriteLocationEntity;
import eu.syrelio.storage.entity.LocationEntity;
import eu.syrelio.storage.entity.RecentLocation;
import eu.syrelio.storage.entity.RecentLocationEntity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete store that answers LocationStore's methods with SQL against one shared RoomDatabase.
 * Every adapter and shared statement below is built once in the constructor and reused on each
 * call.
 */
@SuppressWarnings("unchecked")
public final class LocationDaoImpl extends LocationStore {
    /**
     * The database that every adapter, shared statement and query runs on. Its beginTransaction,
     * setTransactionSuccessful and endTransaction calls bracket each write in this class.
     */
    private final RoomDatabase database;
    /**
     * Inserts a location row. An insert that conflicts with an existing row is ignored rather than
     * raising an error.
     */
    private final EntityInsertionAdapter<LocationEntity> locationInsertionAdapter;
    /**
     * Inserts or replaces a recent-location row that holds a location id and its last access time.
     */
    private final EntityInsertionAdapter<RecentLocationEntity> recentInsertionAdapter;
    /**
     * Deletes favorite rows matched by bookmarkId. Only insertFavoriteAsync uses it.
     */
    private final EntityDeletionOrUpdateAdapter<FavoriteLocationEntity> favoriteDeletionAdapter;
    /**
     * Inserts or replaces a favorite row. Only insertFavorite uses it.
     */
    private final EntityInsertionAdapter<FavoriteLocationEntity> favoriteInsertionAdapter;
    /**
     * Rewrites every column of the location row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<LocationEntity> locationUpdateAdapter;
    /**
     * Compiled DELETE on favorite_locations with one timestamp parameter, shared between calls
     * through acquire and release.
     */
    private final SharedSQLiteStatement recentDeleteQuery;
    /**
     * Converts lastAccess between Date and a Long timestamp, both when recentInsertionAdapter
     * binds a row and when loadRecentTimes reads rows back.
     */
    private final DateConverters dateConverter = new DateConverters();

    /**
     * Creates every adapter and the shared statement against the given database. Each anonymous
     * subclass supplies its SQL through createQuery and fills the placeholders through bind, so
     * the bind positions must stay in the column order of that SQL text.
     */
    public LocationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.locationInsertionAdapter = new EntityInsertionAdapter<LocationEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity that has no id yet is inserted
                // with a NULL id and the key is left to the table definition. For example, id 0
                // binds NULL while id 42 is stored as 42. OR IGNORE leaves an existing conflicting
                // row untouched instead of failing the statement.
                return "INSERT OR IGNORE INTO `locations` (`id`,`countryCode`,`city`,`zip`,`street`,`streetNumber`,`country`,`latitude`,`longitude`,`label`,`poiName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationEntity value) {
                // Positions 1 to 11 follow the column list in createQuery. Each nullable string
                // explicitly binds SQL NULL when the getter returns null.
                stmt.bindLong(1, value.getId());
                if (value.getCountryCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountryCode());
                }

                if (value.getCity() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCity());
                }

                if (value.getZip() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getZip());
                }

                if (value.getStreet() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStreet());
                }

                if (value.getStreetNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStreetNumber());
                }

                if (value.getCountry() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCountry());
                }

                // Latitude and longitude are bound as doubles with no null branch, unlike the
                // string columns around them.
                stmt.bindDouble(8, value.getLatitude());
                stmt.bindDouble(9, value.getLongitude());
                if (value.getLabel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLabel());
                }

                if (value.getPoiName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPoiName());
                }

            }
        };
        this.recentInsertionAdapter = new EntityInsertionAdapter<RecentLocationEntity>(database) {
            @Override
            public String createQuery() {
                // When the new row conflicts with a stored one, REPLACE removes the stored row and
                // writes the new one. A repeated insert therefore overwrites the stored values
                // instead of throwing.
                return "INSERT OR REPLACE INTO `recent_locations` (`location`,`lastAccess`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentLocationEntity value) {
                stmt.bindLong(1, value.getLocation());
                // The Date goes through the shared DateConverters, and a null Long from it binds
                // SQL NULL at position 2.
                Long _tmp = LocationDaoImpl.this.dateConverter.dateToTimestamp(value.getLastAccess());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }

            }
        };
        this.favoriteInsertionAdapter = new EntityInsertionAdapter<FavoriteLocationEntity>(database) {
            @Override
            public String createQuery() {
                // Same OR REPLACE rule as the recent table: a conflicting favorite row is replaced
                // by the new values rather than raising an error.
                return "INSERT OR REPLACE INTO `favorite_locations` (`location`,`bookmarkId`,`categoryId`,`categoryLabel`,`categoryIcon`,`timestamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteLocationEntity value) {
                // The six positions match the column list. bookmarkId and the three category
                // strings bind NULL when absent.
                stmt.bindLong(1, value.getLocation());
                if (value.getBookmarkId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookmarkId());
                }

                if (value.getCategoryId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategoryId());
                }

                if (value.getCategoryLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCategoryLabel());
                }

                if (value.getCategoryIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCategoryIcon());
                }

                // The timestamp is a primitive long, so it is always bound and never NULL.
                stmt.bindLong(6, value.getTimestamp());
            }
        };
        this.favoriteDeletionAdapter = new EntityDeletionOrUpdateAdapter<FavoriteLocationEntity>(database) {
            @Override
            public String createQuery() {
                // Matches by bookmarkId only, so every favorite row that shares that bookmarkId is
                // removed regardless of its location. A null bookmarkId binds NULL, and because
                // `=` never matches NULL in SQL, nothing is deleted in that case.
                return "DELETE FROM `favorite_locations` WHERE `bookmarkId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteLocationEntity value) {
                // The bookmarkId is the only parameter; the entity's other fields play no part in
                // which rows are deleted.
                if (value.getBookmarkId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookmarkId());
                }

            }
        };
        this.locationUpdateAdapter = new EntityDeletionOrUpdateAdapter<LocationEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement with an exception.
                // The exception leaves updateLocation before its transaction is marked successful.
                return "UPDATE OR ABORT `locations` SET `id` = ?,`countryCode` = ?,`city` = ?,`zip` = ?,`street` = ?,`streetNumber` = ?,`country` = ?,`latitude` = ?,`longitude` = ?,`label` = ?,`poiName` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationEntity value) {
                // The id fills both the SET list at position 1 and the WHERE clause at position
                // 12, so the row keeps its key. An entity whose id matches no row changes nothing.
                stmt.bindLong(1, value.getId());
                if (value.getCountryCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountryCode());
                }

                if (value.getCity() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCity());
                }

                if (value.getZip() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getZip());
                }

                if (value.getStreet() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStreet());
                }

                if (value.getStreetNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStreetNumber());
                }

                if (value.getCountry() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCountry());
                }

                stmt.bindDouble(8, value.getLatitude());
                stmt.bindDouble(9, value.getLongitude());
                if (value.getLabel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLabel());
                }

                if (value.getPoiName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPoiName());
                }

                stmt.bindLong(12, value.getId());
            }
        };
        this.recentDeleteQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Every favorite row whose timestamp differs from the bound value matches. For
                // example, with rows stamped 100, 200 and 300 and the value 200 bound, only the
                // row stamped 200 remains.
                return "DELETE FROM favorite_locations WHERE timestamp != ?";
            }
        };
    }

    /**
     * Writes one favorite row in its own transaction and returns its row id.
     */
    @Override
    protected long insertFavorite(FavoriteLocationEntity favoriteLocation) {
        // Each single-statement write uses the same bracket. The assertion rejects a call made
        // from inside a suspending transaction. setTransactionSuccessful is reached only after the
        // insert returns, so an exception skips it and endTransaction in finally rolls the insert
        // back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertedId;
        try {
            // Returns the row id of the written row; with OR REPLACE, a replaced row also yields
            // the id of the newly written row.
            long value = this.favoriteInsertionAdapter.insertAndReturnId(favoriteLocation);
            this.database.setTransactionSuccessful();
            insertedId = value;
        } finally {
            this.database.endTransaction();
        }

        // The id is returned only after endTransaction has committed, so a caller never receives
        // an id for an insert that was rolled back.
        return insertedId;
    }

    /**
     * Inserts a location and returns its row id, or -1 when the insert is ignored.
     */
    @Override
    public long insertLocation(LocationEntity locationEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertedId;
        try {
            // Under INSERT OR IGNORE, a skipped insert gives -1 rather than the id of the existing
            // row. findLocation is the way in this class to look up the row that caused the
            // conflict.
            long value = this.locationInsertionAdapter.insertAndReturnId(locationEntity);
            this.database.setTransactionSuccessful();
            insertedId = value;
        } finally {
            this.database.endTransaction();
        }

        return insertedId;
    }

    /**
     * Writes or replaces one recent row and returns its row id. Being protected, it is meant to be
     * reached through LocationStore's own methods.
     */
    @Override
    protected long insertRecentLocation(RecentLocationEntity recentLocation) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertedId;
        try {
            long value = this.recentInsertionAdapter.insertAndReturnId(recentLocation);
            this.database.setTransactionSuccessful();
            insertedId = value;
        } finally {
            this.database.endTransaction();
        }

        return insertedId;
    }

    /**
     * Updates a location in its own transaction; the update is rolled back if the statement
     * throws.
     */
    @Override
    public void updateLocation(LocationEntity locationEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // handle runs the UPDATE once for this entity, and matching zero rows is not an error.
            this.locationUpdateAdapter.handle(locationEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    // Runs the inherited implementation inside one transaction.
    @Override
    public void saveRecentLocations(LocationEntity... locations) {
        // Any transactions the inherited code opens on this database nest inside this one. Its
        // writes therefore commit together when endTransaction follows setTransactionSuccessful,
        // and all of them roll back if it throws.
        this.database.beginTransaction();

        try {
            super.saveRecentLocations(locations);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    // Runs the inherited implementation inside one transaction.
    @Override
    public void saveFavorite(LocationEntity location, String bookmarkId, String categoryId, String categoryLabel, String categoryIcon, long timestamp) {
        this.database.beginTransaction();

        try {
            // Same pattern as saveRecentLocations: whatever inserts the inherited method performs
            // become visible together or are rolled back together.
            super.saveFavorite(location, bookmarkId, categoryId, categoryLabel, categoryIcon, timestamp);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteRecentLocation(long timestamp) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts. It is released
        // in finally, so it returns for reuse even when the delete throws.
        SupportSQLiteStatement _stmt = this.recentDeleteQuery.acquire();
        _stmt.bindLong(1, timestamp);
        this.database.beginTransaction();

        try {
            // executeUpdateDelete returns the number of deleted rows, which this method discards.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.recentDeleteQuery.release(_stmt);
        }

    }

    /**
     * Looks up one location by seven address fields, synchronously on the calling thread.
     */
    @Override
    public LocationEntity findLocation(String countryCode, String city, String zip, String street, String streetNumber, String label, String poiName) {
        // Every argument is compared with `=`. A null argument binds NULL, and because NULL never
        // equals anything in SQL, no row matches and the method returns null. For example, passing
        // null for label and poiName finds nothing even when a stored row has NULL in both
        // columns.
        String _sql = "SELECT * FROM locations \n        WHERE countryCode = ? \n            AND city = ?\n            AND zip = ?\n            AND street = ?\n            AND streetNumber = ?\n            AND label = ?\n            AND poiName = ?";
        // acquire takes a pooled query sized for 7 arguments. The query is handed back by release
        // in the finally block once the cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        int _argIndex = 1;
        if (countryCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, countryCode);
        }

        _argIndex = 2;
        if (city == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, city);
        }

        _argIndex = 3;
        if (zip == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, zip);
        }

        _argIndex = 4;
        if (street == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, street);
        }

        _argIndex = 5;
        if (streetNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streetNumber);
        }

        _argIndex = 6;
        if (label == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, label);
        }

        _argIndex = 7;
        if (poiName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, poiName);
        }

        // The assertion runs after binding but before any database access.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        LocationEntity _result;
        try {
            // getColumnIndexOrThrow throws if the SELECT * result lacks an expected column. The
            // finally block still closes the cursor and releases the query.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
            int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNumber");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
            // Only the first row is read. The query has no ORDER BY, so when several rows match,
            // which one comes first is not fixed. An empty result gives null.
            if (_cursor.moveToFirst()) {
                String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                String _tmpCity = _cursor.getString(_cursorIndexOfCity);
                String _tmpZip = _cursor.getString(_cursorIndexOfZip);
                String _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                String _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
                String _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                String _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
                _result = new LocationEntity(_tmpCountryCode, _tmpCity, _tmpZip, _tmpStreet, _tmpStreetNumber, _tmpCountry, _tmpLatitude, _tmpLongitude, _tmpLabel, _tmpPoiName);
                // The constructor takes no id, so the key is set afterwards from the id column.
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
        } finally {
            // The cursor is closed before the pooled query is released back.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Returns an observable list of recently accessed locations inside a latitude and longitude
     * box. Each item carries its favorite row and its access time.
     */
    @Override
    protected Observable<List<RecentLocation>> queryLocationsInBounds(final double minLatitude, double maxLatitude, double minLongitude, double maxLongitude, int limit) {
        // The inner JOIN keeps only locations that have a recent entry, and the LEFT JOIN also
        // keeps those without a favorite. The bounds are strict, so a point lying exactly on an
        // edge is excluded: with latitude bounds 48.0 and 49.0, 48.5 matches but 49.0 does not.
        // Rows come newest lastAccess first and are cut to limit.
        String _sql = "SELECT * \n        FROM locations\n        JOIN recent_locations\n            ON locations.id = recent_locations.location\n        LEFT JOIN favorite_locations\n            ON locations.id = favorite_locations.location\n        WHERE latitude < ? AND latitude > ? AND longitude < ? AND longitude > ? \n        ORDER BY lastAccess DESC \n        LIMIT ?";
        int _argCount = 5;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each coordinate appears as `< max` and then `> min` in the WHERE clause, which is why
        // max is bound before min. Swapping the arguments would select nothing whenever min is
        // below max.
        _statement.bindDouble(_argIndex, maxLatitude);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, minLatitude);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, maxLongitude);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, minLongitude);
        _argIndex = 5;
        // A limit of 0 yields an empty list; in SQLite, a negative LIMIT removes the cap.
        _statement.bindLong(_argIndex, (long)limit);
        // RxRoom runs call again whenever a write invalidates any of the three listed tables, and
        // emits a fresh list each time. All three tables are listed because the result is built
        // from all of them, and the same bound statement is reused on every run.
        return RxRoom.createObservable(this.database, false, new String[]{"favorite_locations", "recent_locations", "locations"}, new Callable<List<RecentLocation>>() {
            // The pooled statement is released only when this Callable is garbage-collected,
            // because the observable may run the query again at any point until then.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RecentLocation> call() {
                Cursor _cursor = DBUtil.query(LocationDaoImpl.this.database, _statement, true, null);

                List<RecentLocation> _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
                    int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
                    int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
                    int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNumber");
                    int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
                    // Both sparse arrays are keyed by location id. The first pass puts in every id
                    // with a null value, so the loaders know which keys to fetch.
                    LongSparseArray<FavoriteLocationEntity> _collectionFavoriteLocation = new LongSparseArray();
                    LongSparseArray<Date> _collectionLastAccess = new LongSparseArray();

                    // An id that appears on several rows is stored once, because put overwrites
                    // the same key.
                    while(_cursor.moveToNext()) {
                        _collectionFavoriteLocation.put(_cursor.getLong(_cursorIndexOfId), null);
                        _collectionLastAccess.put(_cursor.getLong(_cursorIndexOfId), null);
                    }

                    // Rewinding to position -1 is required so that the second loop's first
                    // moveToNext lands on row 0. Without it, the second loop would find no rows
                    // and the list would be empty.
                    _cursor.moveToPosition(-1);
                    // Each loader replaces the null values with data from favorite_locations or
                    // recent_locations. Ids with no matching row keep null, which becomes a null
                    // favorite or a null lastAccess on the item.
                    LocationDaoImpl.this.loadFavorites(_collectionFavoriteLocation);
                    LocationDaoImpl.this.loadRecentTimes(_collectionLastAccess);
                    // getCount sizes the list to the number of rows, which is also the number of
                    // items added below.
                    _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        String _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        String _tmpZip = _cursor.getString(_cursorIndexOfZip);
                        String _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                        String _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
                        String _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        String _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
                        FavoriteLocationEntity _tmpLocationEntity;
                        // The favorite is taken from the loaded map rather than from the joined
                        // favorite columns of this row.
                        _tmpLocationEntity = (FavoriteLocationEntity)_collectionFavoriteLocation.get(_cursor.getLong(_cursorIndexOfId));
                        Date _tmpLastAccess;
                        _tmpLastAccess = (Date)_collectionLastAccess.get(_cursor.getLong(_cursorIndexOfId));
                        // In this constructor lastAccess is passed between label and poiName,
                        // which differs from the column order.
                        RecentLocation _item = new RecentLocation(_tmpId, _tmpCountryCode, _tmpCity, _tmpZip, _tmpStreet, _tmpStreetNumber, _tmpCountry, _tmpLatitude, _tmpLongitude, _tmpLabel, _tmpLastAccess, _tmpPoiName);
                        // Receives the favorite row for this location, or null when loadFavorites
                        // found none.
                        _item.setLocation(_tmpLocationEntity);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }
        });
    }

    /**
     * Returns an observable list of recently accessed locations with their favorites and access
     * times, newest first.
     */
    @Override
    public Observable<List<RecentLocation>> queryRecentLocations(int limit) {
        // Same shape as queryLocationsInBounds without the coordinate filter: only locations that
        // have a recent entry, newest lastAccess first, at most limit rows.
        String _sql = "SELECT * FROM locations\n        INNER JOIN recent_locations\n            ON locations.id = recent_locations.location\n        LEFT JOIN favorite_locations\n            ON locations.id = favorite_locations.location\n        ORDER BY lastAccess DESC\n        LIMIT ?";
        int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)limit);
        // Emits again whenever favorite_locations, recent_locations or locations changes. The
        // statement is released only when the Callable is collected.
        return RxRoom.createObservable(this.database, false, new String[]{"favorite_locations", "recent_locations", "locations"}, new Callable<List<RecentLocation>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RecentLocation> call() {
                Cursor _cursor = DBUtil.query(LocationDaoImpl.this.database, _statement, true, null);

                List<RecentLocation> _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
                    int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
                    int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
                    int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNumber");
                    int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
                    LongSparseArray<FavoriteLocationEntity> _collectionFavoriteLocation = new LongSparseArray();
                    LongSparseArray<Date> _collectionLastAccess = new LongSparseArray();

                    // The first pass collects ids only; the rewind after it lets the second pass
                    // read the same rows again.
                    while(_cursor.moveToNext()) {
                        _collectionFavoriteLocation.put(_cursor.getLong(_cursorIndexOfId), null);
                        _collectionLastAccess.put(_cursor.getLong(_cursorIndexOfId), null);
                    }

                    _cursor.moveToPosition(-1);
                    LocationDaoImpl.this.loadFavorites(_collectionFavoriteLocation);
                    LocationDaoImpl.this.loadRecentTimes(_collectionLastAccess);
                    _result = new ArrayList<>(_cursor.getCount());

                    // The second pass builds one RecentLocation per row and attaches the favorite
                    // and access time the loaders fetched for its id.
                    while(_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        String _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        String _tmpZip = _cursor.getString(_cursorIndexOfZip);
                        String _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                        String _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
                        String _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        String _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
                        FavoriteLocationEntity _tmpLocationEntity;
                        _tmpLocationEntity = (FavoriteLocationEntity)_collectionFavoriteLocation.get(_cursor.getLong(_cursorIndexOfId));
                        Date _tmpLastAccess;
                        _tmpLastAccess = (Date)_collectionLastAccess.get(_cursor.getLong(_cursorIndexOfId));
                        RecentLocation _item = new RecentLocation(_tmpId, _tmpCountryCode, _tmpCity, _tmpZip, _tmpStreet, _tmpStreetNumber, _tmpCountry, _tmpLatitude, _tmpLongitude, _tmpLabel, _tmpLastAccess, _tmpPoiName);
                        _item.setLocation(_tmpLocationEntity);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }
        });
    }

    @Override
    public Completable insertFavoriteAsync(final FavoriteLocationEntity locationEntity) {
        // fromCallable defers the work until subscription, and every subscription runs it again in
        // its own transaction. An exception inside becomes an error signal on the Completable.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                LocationDaoImpl.this.database.beginTransaction();

                try {
                    LocationDaoImpl.this.favoriteDeletionAdapter.handle(locationEntity);
                    LocationDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    LocationDaoImpl.this.database.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Maybe<List<BookmarkEntity>> loadBookmarks() {
        // The inner join keeps only favorites whose location row exists.
        String _sql = "SELECT * \n        FROM favorite_locations\n        JOIN locations\n            ON favorite_locations.location = locations.id";
        int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Unlike the recent-location queries, this runs once per subscription and does not watch
        // tables for changes. Because the returned list is never null, the Maybe always succeeds
        // with a list, possibly empty, rather than completing without a value.
        return Maybe.fromCallable(new Callable<List<BookmarkEntity>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<BookmarkEntity> call() {
                Cursor _cursor = DBUtil.query(LocationDaoImpl.this.database, _statement, true, null);

                List<BookmarkEntity> _result;
                try {
                    // Only the favorite columns are indexed here. The location part is fetched
                    // separately by loadLocations, keyed on the location id.
                    int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    int _cursorIndexOfBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkId");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    int _cursorIndexOfCategoryLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryLabel");
                    int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIcon");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    LongSparseArray<LocationEntity> _collectionLocation = new LongSparseArray();

                    while(_cursor.moveToNext()) {
                        // Collects each distinct location id with a null placeholder for
                        // loadLocations to fill.
                        _collectionLocation.put(_cursor.getLong(_cursorIndexOfLocation), null);
                    }

                    // The rewind is needed before the second pass, as in the recent-location
                    // queries.
                    _cursor.moveToPosition(-1);
                    LocationDaoImpl.this.loadLocations(_collectionLocation);
                    _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        long _tmpLocation = _cursor.getLong(_cursorIndexOfLocation);
                        String _tmpBookmarkId = _cursor.getString(_cursorIndexOfBookmarkId);
                        String _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        String _tmpCategoryLabel = _cursor.getString(_cursorIndexOfCategoryLabel);
                        String _tmpCategoryIcon = _cursor.getString(_cursorIndexOfCategoryIcon);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        LocationEntity _tmpLocationEntity;
                        // Null when loadLocations found no locations row for this id.
                        _tmpLocationEntity = (LocationEntity)_collectionLocation.get(_cursor.getLong(_cursorIndexOfLocation));
                        BookmarkEntity _item;
                        _item = new BookmarkEntity(_tmpLocation, _tmpBookmarkId, _tmpCategoryId, _tmpCategoryLabel, _tmpCategoryIcon, _tmpTimestamp);
                        _item.setLocation(_tmpLocationEntity);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }
        });
    }

    // Larger key sets are loaded in batches of 999 keys.
    private void loadFavorites(LongSparseArray<FavoriteLocationEntity> map) {
        // Fills map in place, so each key maps to its favorite row or stays null if none exists.
        // An empty map returns at once without running a query.
        if (!((LongSparseArray)map).isEmpty()) {
            int _mapIndex;
            // Above 999 keys, the map is split. Keys are copied in ascending order into a fresh
            // inner map, each full batch of 999 is loaded by a recursive call that takes the
            // small-set branch, and the results are merged back with putAll. For example, 2500
            // keys give batches of 999, 999 and 502, and the last batch is handled after the loop.
            if (((LongSparseArray)map).size() > 999) {
                LongSparseArray<FavoriteLocationEntity> _tmpInnerMap = new LongSparseArray(999);
                int _limit = ((LongSparseArray)map).size();
                _mapIndex = 0;

                int _tmpIndex;
                for(_tmpIndex = 0; _mapIndex < _limit; ++_mapIndex) {
                    _tmpInnerMap.put(((LongSparseArray)map).keyAt(_mapIndex), null);
                    ++_tmpIndex;
                    if (_tmpIndex == 999) {
                        this.loadFavorites(_tmpInnerMap);
                        ((LongSparseArray)map).putAll(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray(999);
                        _tmpIndex = 0;
                    }
                }

                // Loads the final partial batch. With exactly 1998 keys the counter is 0 here, so
                // no extra query runs.
                if (_tmpIndex > 0) {
                    this.loadFavorites(_tmpInnerMap);
                    ((LongSparseArray)map).putAll(_tmpInnerMap);
                }

            } else {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // One placeholder is appended per key. With keys 5, 9 and 12, the SQL ends in `IN
                // (?,?,?)` and the keys are bound to positions 1, 2 and 3.
                _stringBuilder.append("SELECT `location`,`bookmarkId`,`categoryId`,`categoryLabel`,`categoryIcon`,`timestamp` FROM `favorite_locations` WHERE `location` IN (");
                _mapIndex = ((LongSparseArray)map).size();
                StringUtil.appendPlaceholders(_stringBuilder, _mapIndex);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                // _mapIndex holds the key count here and is reused below as the column index of
                // location.
                int _argCount = 0 + _mapIndex;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                for(int i = 0; i < ((LongSparseArray)map).size(); ++i) {
                    long _item = ((LongSparseArray)map).keyAt(i);
                    _stmt.bindLong(_argIndex, _item);
                    ++_argIndex;
                }

                Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);

                readRows: {
                    try {
                        // getColumnIndex returns -1 instead of throwing. A missing location column
                        // therefore skips all rows and leaves every value null, while any other
                        // missing column falls back to 0 or null.
                        _mapIndex = CursorUtil.getColumnIndex(_cursor, "location");
                        if (_mapIndex != -1) {
                            int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "location");
                            int _cursorIndexOfBookmarkId = CursorUtil.getColumnIndex(_cursor, "bookmarkId");
                            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "categoryId");
                            int _cursorIndexOfCategoryLabel = CursorUtil.getColumnIndex(_cursor, "categoryLabel");
                            int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndex(_cursor, "categoryIcon");
                            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");

                            while(true) {
                                if (!_cursor.moveToNext()) {
                                    // Leaving the labeled block ends the method through the return
                                    // below, after finally has closed the cursor.
                                    break readRows;
                                }

                                long _tmpKey = _cursor.getLong(_mapIndex);
                                // Rows whose key is not in the map are ignored. When one location
                                // has several favorite rows, the last one read wins, because put
                                // overwrites.
                                if (((LongSparseArray)map).containsKey(_tmpKey)) {
                                    long _tmpLocation;
                                    if (_cursorIndexOfLocation == -1) {
                                        _tmpLocation = 0L;
                                    } else {
                                        _tmpLocation = _cursor.getLong(_cursorIndexOfLocation);
                                    }

                                    String _tmpBookmarkId;
                                    if (_cursorIndexOfBookmarkId == -1) {
                                        _tmpBookmarkId = null;
                                    } else {
                                        _tmpBookmarkId = _cursor.getString(_cursorIndexOfBookmarkId);
                                    }

                                    String _tmpCategoryId;
                                    if (_cursorIndexOfCategoryId == -1) {
                                        _tmpCategoryId = null;
                                    } else {
                                        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                                    }

                                    String _tmpCategoryLabel;
                                    if (_cursorIndexOfCategoryLabel == -1) {
                                        _tmpCategoryLabel = null;
                                    } else {
                                        _tmpCategoryLabel = _cursor.getString(_cursorIndexOfCategoryLabel);
                                    }

                                    String _tmpCategoryIcon;
                                    if (_cursorIndexOfCategoryIcon == -1) {
                                        _tmpCategoryIcon = null;
                                    } else {
                                        _tmpCategoryIcon = _cursor.getString(_cursorIndexOfCategoryIcon);
                                    }

                                    long _tmpTimestamp;
                                    if (_cursorIndexOfTimestamp == -1) {
                                        _tmpTimestamp = 0L;
                                    } else {
                                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                                    }

                                    FavoriteLocationEntity _tmpValue = new FavoriteLocationEntity(_tmpLocation, _tmpBookmarkId, _tmpCategoryId, _tmpCategoryLabel, _tmpCategoryIcon, _tmpTimestamp);
                                    ((LongSparseArray)map).put(_tmpKey, _tmpValue);
                                }
                            }
                        }
                    } finally {
                        // Closing in finally frees the cursor even if reading a row throws.
                        _cursor.close();
                    }

                    return;
                }
            }
        }
    }

    // Larger key sets are loaded in batches of 999 keys.
    private void loadRecentTimes(LongSparseArray<Date> map) {
        // Fills each location id with its lastAccess Date from recent_locations, or leaves it
        // null. Sets larger than 999 keys are batched as in loadFavorites.
        if (!((LongSparseArray)map).isEmpty()) {
            int _mapIndex;
            if (((LongSparseArray)map).size() > 999) {
                LongSparseArray<Date> _tmpInnerMap = new LongSparseArray(999);
                int _limit = ((LongSparseArray)map).size();
                _mapIndex = 0;

                int _tmpIndex;
                for(_tmpIndex = 0; _mapIndex < _limit; ++_mapIndex) {
                    _tmpInnerMap.put(((LongSparseArray)map).keyAt(_mapIndex), null);
                    ++_tmpIndex;
                    if (_tmpIndex == 999) {
                        this.loadRecentTimes(_tmpInnerMap);
                        ((LongSparseArray)map).putAll(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray(999);
                        _tmpIndex = 0;
                    }
                }

                if (_tmpIndex > 0) {
                    this.loadRecentTimes(_tmpInnerMap);
                    ((LongSparseArray)map).putAll(_tmpInnerMap);
                }

            } else {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // lastAccess is selected first, which is why it is read below at column 0 rather
                // than through a looked-up index.
                _stringBuilder.append("SELECT `lastAccess`,`location` FROM `recent_locations` WHERE `location` IN (");
                _mapIndex = ((LongSparseArray)map).size();
                StringUtil.appendPlaceholders(_stringBuilder, _mapIndex);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                int _argCount = 0 + _mapIndex;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                for(int i = 0; i < ((LongSparseArray)map).size(); ++i) {
                    long _item = ((LongSparseArray)map).keyAt(i);
                    _stmt.bindLong(_argIndex, _item);
                    ++_argIndex;
                }

                Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);

                try {
                    _mapIndex = CursorUtil.getColumnIndex(_cursor, "location");
                    // A missing location column returns early, and the finally block still closes
                    // the cursor.
                    if (_mapIndex == -1) {
                        return;
                    }

                    while(_cursor.moveToNext()) {
                        long _tmpKey = _cursor.getLong(_mapIndex);
                        if (((LongSparseArray)map).containsKey(_tmpKey)) {
                            Long _tmpTmp;
                            // A NULL lastAccess passes null to the converter rather than the 0
                            // that getLong would return for it.
                            if (_cursor.isNull(0)) {
                                _tmpTmp = null;
                            } else {
                                _tmpTmp = _cursor.getLong(0);
                            }

                            Date _tmpValue = this.dateConverter.timestampToDate(_tmpTmp);
                            ((LongSparseArray)map).put(_tmpKey, _tmpValue);
                        }
                    }
                } finally {
                    _cursor.close();
                }

            }
        }
    }

    // Larger key sets are loaded in batches of 999 keys.
    private void loadLocations(LongSparseArray<LocationEntity> map) {
        // Fills each location id with its LocationEntity, or leaves it null. loadBookmarks is its
        // only caller.
        if (!((LongSparseArray)map).isEmpty()) {
            int _mapIndex;
            if (((LongSparseArray)map).size() > 999) {
                LongSparseArray<LocationEntity> _tmpInnerMap = new LongSparseArray(999);
                int _limit = ((LongSparseArray)map).size();
                _mapIndex = 0;

                int _tmpIndex;
                for(_tmpIndex = 0; _mapIndex < _limit; ++_mapIndex) {
                    _tmpInnerMap.put(((LongSparseArray)map).keyAt(_mapIndex), null);
                    ++_tmpIndex;
                    if (_tmpIndex == 999) {
                        this.loadLocations(_tmpInnerMap);
                        ((LongSparseArray)map).putAll(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray(999);
                        _tmpIndex = 0;
                    }
                }

                if (_tmpIndex > 0) {
                    this.loadLocations(_tmpInnerMap);
                    ((LongSparseArray)map).putAll(_tmpInnerMap);
                }

            } else {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // Selects exactly the columns LocationEntity is built from, keyed on id, with one
                // placeholder per key.
                _stringBuilder.append("SELECT `id`,`countryCode`,`city`,`zip`,`street`,`streetNumber`,`country`,`latitude`,`longitude`,`label`,`poiName` FROM `locations` WHERE `id` IN (");
                _mapIndex = ((LongSparseArray)map).size();
                StringUtil.appendPlaceholders(_stringBuilder, _mapIndex);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                int _argCount = 0 + _mapIndex;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                for(int i = 0; i < ((LongSparseArray)map).size(); ++i) {
                    long _item = ((LongSparseArray)map).keyAt(i);
                    _stmt.bindLong(_argIndex, _item);
                    ++_argIndex;
                }

                Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);

                readRows: {
                    try {
                        _mapIndex = CursorUtil.getColumnIndex(_cursor, "id");
                        if (_mapIndex == -1) {
                            // A missing id column skips reading entirely. finally closes the
                            // cursor, and the method returns with all values still null.
                            break readRows;
                        }

                        int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                        int _cursorIndexOfCountryCode = CursorUtil.getColumnIndex(_cursor, "countryCode");
                        int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
                        int _cursorIndexOfZip = CursorUtil.getColumnIndex(_cursor, "zip");
                        int _cursorIndexOfStreet = CursorUtil.getColumnIndex(_cursor, "street");
                        int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndex(_cursor, "streetNumber");
                        int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
                        int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
                        int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
                        int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
                        int _cursorIndexOfPoiName = CursorUtil.getColumnIndex(_cursor, "poiName");

                        while(true) {
                            if (!_cursor.moveToNext()) {
                                break;
                            }

                            long _tmpKey = _cursor.getLong(_mapIndex);
                            // Keys absent from the map are skipped. A missing optional column
                            // falls back to null for strings and 0.0 for coordinates.
                            if (((LongSparseArray)map).containsKey(_tmpKey)) {
                                LocationEntity _item;
                                String _tmpCountryCode;
                                if (_cursorIndexOfCountryCode == -1) {
                                    _tmpCountryCode = null;
                                } else {
                                    _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                                }

                                String _tmpCity;
                                if (_cursorIndexOfCity == -1) {
                                    _tmpCity = null;
                                } else {
                                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                                }

                                String _tmpZip;
                                if (_cursorIndexOfZip == -1) {
                                    _tmpZip = null;
                                } else {
                                    _tmpZip = _cursor.getString(_cursorIndexOfZip);
                                }

                                String _tmpStreet;
                                if (_cursorIndexOfStreet == -1) {
                                    _tmpStreet = null;
                                } else {
                                    _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                                }

                                String _tmpStreetNumber;
                                if (_cursorIndexOfStreetNumber == -1) {
                                    _tmpStreetNumber = null;
                                } else {
                                    _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
                                }

                                String _tmpCountry;
                                if (_cursorIndexOfCountry == -1) {
                                    _tmpCountry = null;
                                } else {
                                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                                }

                                double _tmpLatitude;
                                if (_cursorIndexOfLatitude == -1) {
                                    _tmpLatitude = 0.0D;
                                } else {
                                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                                }

                                double _tmpLongitude;
                                if (_cursorIndexOfLongitude == -1) {
                                    _tmpLongitude = 0.0D;
                                } else {
                                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                                }

                                String _tmpLabel;
                                if (_cursorIndexOfLabel == -1) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                                }

                                String _tmpPoiName;
                                if (_cursorIndexOfPoiName == -1) {
                                    _tmpPoiName = null;
                                } else {
                                    _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
                                }

                                _item = new LocationEntity(_tmpCountryCode, _tmpCity, _tmpZip, _tmpStreet, _tmpStreetNumber, _tmpCountry, _tmpLatitude, _tmpLongitude, _tmpLabel, _tmpPoiName);
                                // The id is set only when its column exists; otherwise the entity
                                // keeps whatever id its constructor gave it.
                                if (_cursorIndexOfId != -1) {
                                    _item.setId(_cursor.getLong(_cursorIndexOfId));
                                }

                                ((LongSparseArray)map).put(_tmpKey, _item);
                            }
                        }
                    } finally {
                        _cursor.close();
                    }

                    return;
                }
            }
        }
    }
}
