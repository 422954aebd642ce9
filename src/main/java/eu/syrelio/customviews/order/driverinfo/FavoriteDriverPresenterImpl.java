/*
 * Sends favorite-driver changes for an order to TaxiApi and reports the outcome to
 * FavoriteDriverView. setFavoriteDriver must be called before removeFavorite, because the update
 * is keyed by the selected option's id. Only one request runs at a time: each new request disposes
 * the previous one. The network call runs on the io scheduler, and results arrive on the main
 * thread.
 */
package eu.syrelio.customviews.order.driverinfo;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.FavoriteDriverData;
import eu.syrelio.api.model.order.OptionFavoriteDriver;
import eu.syrelio.api.model.order.OrderUpdate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public class FavoriteDriverPresenterImpl implements FavoriteDriverPresenter {

    private TaxiApi taxiBackendApi;
    private FavoriteDriverView view;

    /**
     * Starts disposed, so the first dispose call in sendFavoriteUpdate does nothing.
     */
    private Disposable requestDisposable = Disposables.disposed();

    private OptionFavoriteDriver selectedDriver;
    private boolean favorite;

    public FavoriteDriverPresenterImpl(FavoriteDriverView view, TaxiApi api) {
        this.view = view;
        taxiBackendApi = api;
    }

    @Override
    public void setFavoriteDriver(OptionFavoriteDriver driver) {
        selectedDriver = driver;
    }

    @Override
    public void removeFavorite(String orderId) {
        favorite = false;
        sendFavoriteUpdate(orderId);
    }


    private void sendFavoriteUpdate(String orderId) {
        // The favorite flag is read here to build the payload and read again in the success
        // handler, so the view shows the flag's value at the moment the request completes.
        FavoriteDriverData data = new FavoriteDriverData("", favorite);
        OrderUpdate orderUpdate = OrderUpdate.create(selectedDriver.getId(), data, FavoriteDriverData.class);
        // Disposing the earlier request stops a stale response from overwriting the view after a
        // newer change.
        requestDisposable.dispose();
        requestDisposable = taxiBackendApi.updateOrderStatus(orderId, orderUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            view.showFavoriteState(favorite);
                        },
                        throwable -> {
                            view.showFavoriteError();
                        });
    }
}
