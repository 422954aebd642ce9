/*
 * Presents favorite drivers. It loads them from the file cache combined with the API, keeps the
 * latest list in memory and pushes each list to the view. Delete and rename call the API first and
 * change that in-memory list only after the request succeeds, then save it to the cache and show
 * it again. All results are delivered on the Android main thread, so the list is only read and
 * replaced there. assignToOrder sends a favorite-driver status update for an order, using the
 * order's current status version.
 */
package eu.syrelio.features.menu.favoritedriver;

import timber.log.Timber;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.FavoriteDriver;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.order.FavoriteDriverData;
import eu.syrelio.api.model.order.OrderUpdate;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheMergerKt;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.logging.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDriverPresenterImpl implements FavoriteDriverPresenter {

    private final Cache<List<FavoriteDriver>> cache;
    private final FavoriteDriverView view;
    private TaxiApi api;
    /**
     * Set by each list that loadDrivers emits; delete and rename look drivers up in it, so a load
     * must have emitted before they run.
     */
    private List<FavoriteDriver> favoriteDrivers;

    public FavoriteDriverPresenterImpl(final Cache<List<FavoriteDriver>> cache, final FavoriteDriverView view, final TaxiApi api) {
        this.cache = cache;
        this.view = view;
        this.api = api;
    }

    /**
     * Linear scan by exact id equality; returns -1 when absent.
     */
    private int indexOfDriver(String id) {
        for (int i = 0; i < favoriteDrivers.size(); i++) {
            if (favoriteDrivers.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }

    private void onDriversLoaded(final List<FavoriteDriver> drivers) {
        Analytics.getInstance().setIntProperty("FavoriteDrivers", drivers.size());
        this.view.showDrivers(drivers);
    }

    @Override
    public void deleteDriver(final FavoriteDriver fd) {
        AnalyticsTracker.logEvent("FAVORITES", "DRIVER_DELETED");
        api.deleteFavoriteDriver(fd.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
            // The index is looked up after the server succeeds, so if a reload has meanwhile
            // dropped the driver, nothing changes locally.
            int index = indexOfDriver(fd.getId());
            if (index < 0) return;
            // A new list is built instead of changing the current one, because ListAdapter ignores
            // a submitted list that is the same instance it already holds, and the row would not
            // disappear.
            List<FavoriteDriver> tempList = new ArrayList<>(favoriteDrivers);
            tempList.remove(index);
            favoriteDrivers = tempList;
            // Keeps the cached copy in step with the server, so the next load from cache shows the
            // deletion.
            cache.save(favoriteDrivers);
            this.view.showDrivers(favoriteDrivers);
        }, Timber::e);
    }

    @Override
    public void loadDrivers() {
        // doOnNext runs after observeOn, so favoriteDrivers is written on the main thread, the
        // same thread as the delete and rename callbacks that read it.
        CacheMergerKt.withCache(this.cache, this.api.getFavoriteDrivers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(drivers -> this.favoriteDrivers = drivers)
                .subscribe(this::onDriversLoaded, error -> {
                    Timber.e(error);
                    this.view.onLoadError();
                });
    }

    @Override
    public void assignToOrder(final Order order, final String id) {
        // Marks the given driver id with the flag set to true for this order.
        final FavoriteDriverData favoriteDriverData = new FavoriteDriverData(id, true);
        // The update carries the order's current status version.
        final OrderUpdate<FavoriteDriverData> orderUpdate = OrderUpdate.create(order.getStatus().getVersion(), favoriteDriverData, FavoriteDriverData.class);
        this.api.updateOrderStatus(order.getId(), orderUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> this.view.onLoadError(), Timber::e);
    }

    @Override
    public void renameDriver(String newName, FavoriteDriver current) {
        // Copies every field of current and passes newName in among them; the stored list is
        // changed only after the server accepts the update.
        FavoriteDriver updatedFavoriteDriver = new FavoriteDriver(
                current.getId(),
                current.getName(),
                current.getImageUrl(),
                current.getDescription(),
                current.getDetails(),
                newName,
                current.getGroupName());
        AnalyticsTracker.logEvent("FAVORITES", "DRIVER_UPDATED");
        api.updateFavoriteDriver(current.getId(), updatedFavoriteDriver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    //swap the FavoriteDriver with the new updatedFavoriteDriver in the list
                    //refresh view with this information
                    int index = indexOfDriver(updatedFavoriteDriver.getId());
                    if (index < 0) return;
                    // A copy is made for the same reason as in deleteDriver: the adapter must
                    // receive a new list instance to rebind the renamed row.
                    List<FavoriteDriver> tempList = new ArrayList<>(favoriteDrivers);
                    tempList.set(index, updatedFavoriteDriver);
                    favoriteDrivers = tempList;
                    cache.save(favoriteDrivers);
                    view.showDrivers(favoriteDrivers);
                }, Timber::e);
    }

}
