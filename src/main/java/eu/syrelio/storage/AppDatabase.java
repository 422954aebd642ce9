package eu.syrelio.storage;

import androidx.room.RoomDatabase;

import eu.syrelio.storage.cache.CostCenterDao;
import eu.syrelio.storage.cache.LocationStore;
import eu.syrelio.storage.cache.RouteStore;

/**
 * The app's Room database "storage": recent and favourite locations, cached routes and business
 * cost centers. Room finds the implementation, AppDatabase_Impl, by name.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract LocationStore locationStore();

    public abstract RouteStore routeStore();

    public abstract CostCenterDao costCenterDao();
}
