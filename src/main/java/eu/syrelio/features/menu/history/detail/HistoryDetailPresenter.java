/*
 * Drives one order's detail screen. It loads, amends or deletes the order through TaxiApi and
 * reports each outcome to the DetailView. Every request subscribes on the io scheduler and
 * observes on the Android main thread, so the view is only touched from the UI thread.
 */
package eu.syrelio.features.menu.history.detail;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.order.OptionBill;
import eu.syrelio.api.model.order.OrderUpdate;
import eu.syrelio.common.RxObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryDetailPresenter implements DetailPresenter {

    private final DetailView view;
    private TaxiApi api;

    public HistoryDetailPresenter(DetailView view, TaxiApi apiClient) {
        this.view = view;
        this.api = apiClient;
    }

    @Override
    public void loadOrder(String orderId) {
        // The pipe-separated string is passed to the API unchanged. The result goes to
        // orderObserver below.
        api.getOrder(orderId, "FIX|STATUS|FAHRERFAHRZEUG|ZAHLUNG|DYNAMISCH")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(orderObserver);
    }

    private Observer<Order> orderObserver = new RxObserver<Order>() {

        @Override
        public void onFailure(Throwable e) {
            view.showLoadError();
        }

        @Override
        public void onSuccess(Order order) {
            view.showOrder(order);
        }
    };

    @Override
    public void updateOptionBill(OptionBill optionBill, String orderId) {
        // Builds an update that sets the option named by the bill to false. On success the view
        // reloads instead of patching the order locally.
        OrderUpdate orderUpdate = OrderUpdate.create(optionBill.getOptionName(), false, Boolean.class);
        api.updateOrderStatus(orderId, orderUpdate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
                view.reloadOrder();
            }, error -> {
                view.showError();
            });
    }

    @Override
    public void cancelOrder(String orderId) {
        // The loading indicator is hidden in both the success branch and the error branch before
        // the outcome is shown.
        view.showLoading();
        api.deleteOrder(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
                view.hideLoading();
                view.closeScreen();
            }, error -> {
                view.hideLoading();
                view.showError();
            });
    }

}
