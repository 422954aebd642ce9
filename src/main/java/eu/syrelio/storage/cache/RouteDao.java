/*
 * Stores and looks up cached routes and their ordered points in a Room SQLite database on behalf
 * of the abstract RouteStore. Routes go into the table route, and points go into route_points,
 * keyed by routeId. Writes run inside a transaction on the calling thread, while the two reads
 * return an RxJava Maybe whose query runs only when subscribed. validUntil is stored as text
 * produced by a DateConverters instance, and deleteOlderThan removes routes by comparing that
 * text. saveRoute delegates to RouteStore but wraps everything it writes in one transaction.
 */
package eu.syrelio.storage.cache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.syrelio.features.map.geometry.PointLatLng;
import eu.syrelio.storage.converter.DateConverters;
import eu.syrelio.storage.entity.Route;
import eu.syrelio.storage.entity.RoutePoint;

import io.reactivex.Maybe;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RouteDao extends RouteStore {

    /**
     * Converts LocalDate to the stored validUntil text and back. The same instance serves inserts,
     * the delete's bound argument and findRoute's reads, so all three share one format.
     */
    private final DateConverters converter = new DateConverters();

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Route> __insertionAdapterRoute;
    private final EntityInsertionAdapter<RoutePoint> __insertionAdapterRoutePoint;
    /**
     * A statement shared across calls. deleteOlderThan acquires it, binds it and releases it, even
     * when the delete throws.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

    public RouteDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterRoute = new EntityInsertionAdapter<Route>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that conflicts with an existing one on a key
                // replaces it instead of failing. nullif(?, 0) turns a bound id of 0 into NULL, so
                // a route whose id is 0 is written with a NULL id rather than 0.
                return "INSERT OR REPLACE INTO `route` (`id`,`startLat`,`startLong`,`endLat`,`endLong`,`validUntil`,`length`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Route value) {
                // Bind indexes 1 to 8 follow the column order in the query above. Reordering one
                // without the other writes values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindDouble(2, value.getStartLat());
                stmt.bindDouble(3, value.getStartLong());
                stmt.bindDouble(4, value.getEndLat());
                stmt.bindDouble(5, value.getEndLong());
                final String _tmp;
                _tmp = converter.dateTimeToString(value.getValidUntil());
                // When the converter yields null, validUntil is stored as NULL. deleteOlderThan
                // can never match such a row, because a comparison with NULL is never true.
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindLong(7, value.getLength());
                stmt.bindLong(8, value.getDuration());
            }
        };
        this.__insertionAdapterRoutePoint = new EntityInsertionAdapter<RoutePoint>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT means a conflicting point makes the insert throw rather than
                // overwrite a row. `order` is quoted because ORDER is an SQL keyword.
                return "INSERT OR ABORT INTO `route_points` (`id`,`routeId`,`order`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoutePoint value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getRouteId());
                stmt.bindLong(3, value.getOrder());
                stmt.bindDouble(4, value.getLatitude());
                stmt.bindDouble(5, value.getLongitude());
            }
        };
        this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM route WHERE validUntil < ?";
                return _query;
            }
        };
    }

    @Override
    public void saveRoute(Route route, List<PointLatLng> points) {
        // Whatever super.saveRoute writes on this database runs in one transaction. If it throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
        __db.beginTransaction();
        try {
            super.saveRoute(route,points);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteOlderThan(LocalDate expired) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        int _argIndex = 1;
        final String _tmp;
        // validUntil < ? compares text, so routes are removed in date order only if the
        // converter's strings sort the way their dates do, as zero-padded year-month-day text
        // does. A null expired binds NULL, so the comparison is never true, nothing is deleted and
        // the method returns 0.
        _tmp = converter.dateTimeToString(expired);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
            // Returns the number of route rows the DELETE removed.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing in finally frees the statement for the next call even after a failed
            // delete.
            __preparedStmtOfDeleteExpired.release(_stmt);
        }
    }

    @Override
    public long insertRoute(Route route) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the row just written.
            long _result = __insertionAdapterRoute.insertAndReturnId(route);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertRoutePoints(List<RoutePoint> routePoints) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Points are inserted one at a time inside this single transaction. An ABORT conflict
            // on any point throws before setTransactionSuccessful and rolls back the points
            // already inserted in this call.
            __insertionAdapterRoutePoint.insert(routePoints);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Maybe<List<RoutePoint>> loadRoutePoints(final long routeId) {
        final String _sql = "SELECT * FROM route_points WHERE routeId = ? ORDER BY `order` ASC";
        // The statement is taken from Room's pool and bound here, at call time. The query itself
        // runs only when the Maybe is subscribed, on the subscribing thread, and runs again on
        // each subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, routeId);
        return Maybe.fromCallable(new Callable<List<RoutePoint>>() {
            @Override
            public List<RoutePoint> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved by name once, before the loop, and a missing
                    // column throws instead of reading the wrong one.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "routeId");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final List<RoutePoint> _result = new ArrayList<RoutePoint>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RoutePoint _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final long _tmpRouteId;
                        _tmpRouteId = _cursor.getLong(_cursorIndexOfRouteId);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item = new RoutePoint(_tmpId,_tmpRouteId,_tmpOrder,_tmpLatitude,_tmpLongitude);
                        _result.add(_item);
                    }
                    // With no matching rows this is an empty list rather than null, so the Maybe
                    // emits it as a success instead of completing empty.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back to Room only when the garbage collector finalizes
                // this callable, not after the query runs, so every subscription reuses it until
                // then.
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<Route> findRoute(final double startLatitude, final double startLongitude, final double endLatitude, final double endLongitude) {
        // Both the stored and the given coordinates are rounded to 6 decimal places before
        // comparing, so tiny differences are ignored: 52.5200004 and 52.5199996 both round to
        // 52.52 and match. Values on either side of a rounding boundary don't match: 1.0000004
        // rounds to 1.0 and 1.0000006 to 1.000001. When several rows match, LIMIT 1 returns one of
        // them, and with no ORDER BY nothing fixes which.
        final String _sql = "\n"
                + "        SELECT * FROM route \n"
                + "        WHERE round(startLat, 6) = round(?, 6) \n"
                + "        AND round(startLong, 6) = round(?, 6) \n"
                + "        AND round(endLat, 6) = round(?, 6) \n"
                + "        AND round(endLong, 6) = round(?, 6)\n"
                + "        LIMIT 1\n"
                + "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindDouble(_argIndex, startLatitude);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, startLongitude);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, endLatitude);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, endLongitude);
        return Maybe.fromCallable(new Callable<Route>() {
            @Override
            public Route call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
                    final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLong");
                    final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLat");
                    final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLong");
                    final int _cursorIndexOfValidUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "validUntil");
                    final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final Route _result;
                    // No row makes the callable return null, which Maybe.fromCallable turns into
                    // empty completion instead of an error.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final double _tmpStartLatitude;
                        _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                        final double _tmpStartLongitude;
                        _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                        final double _tmpEndLatitude;
                        _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                        final double _tmpEndLongitude;
                        _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                        final LocalDate _tmpValidUntil;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfValidUntil);
                        _tmpValidUntil = converter.stringToDateTime(_tmp);
                        final int _tmpLength;
                        _tmpLength = _cursor.getInt(_cursorIndexOfLength);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        _result = new Route(_tmpId,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpValidUntil,_tmpLength,_tmpDuration);
                    } else {
                        _result = null;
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
}
