/*
 * Pages backwards through the order history one month at a time and hands each page to the view.
 * loadNextPage asks the API for the orders of the stored year and month. The observer appends
 * them, shows them, and moves year and month to the month before the last order in the list.
 * reloadOrders drops any open request, resets to the current month and starts over. The orderState
 * set by loadOrders picks which orders and which include list the next request uses.
 */
package eu.syrelio.features.menu.history.list;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Order;
import eu.syrelio.common.RxObserver;
import eu.syrelio.features.main.map.OrderState;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.threeten.bp.LocalDateTime;

import timber.log.Timber;

public class OrderHistoryPresenter implements HistoryListPresenter {
    private final HistoryListView view;
    private TaxiApi api;

    /**
     * Guards against overlapping requests. While a request is open, loadNextPage returns without
     * doing anything. onComplete and onError clear it.
     */
    private boolean loading;
    private Disposable pageRequest;
    private List<Order> orders;
    private OrderState orderState = OrderState.DONE;

    /**
     * Year and month (1 to 12) of the next request. They start at the current month and move back
     * after each non-empty page.
     */
    private int year;
    private int month;

    public OrderHistoryPresenter(HistoryListView view, TaxiApi api) {
        this.view = view;
        this.orders = new ArrayList<>();
        this.api = api;
        initCurrentDate();
    }

    private void setDateFromOrder(LocalDateTime instant) {
        // the next page is requested for the date one step before the last loaded order
        org.threeten.bp.LocalDate previousDate = instant.toLocalDate().minusMonths(1L);
        // minusMonths also rolls the year, so an order in January moves the request to December of
        // the year before.
        year = previousDate.getYear();
        month = previousDate.getMonth().getValue();
    }

    private void initCurrentDate() {
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the same 1 to 12 range that
        // setDateFromOrder stores.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    public void onOrderSelected(Order order) {
        view.openOrderDetail(order);
    }

    @Override
    public void loadOrders(OrderState orderState) {
        this.orderState = orderState;
    }

    @Override
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;

        // An empty list means this is the first page, which gets the full loading state; later
        // pages get the smaller load-more indicator.
        if (orders.size() == 0) {
            view.showLoading();
        } else {
            view.showLoadingMore();
        }

        // Pre-orders ask for a longer include list than other states.
        String include = orderState == OrderState.PRE_ORDER ? "FIX|STATUS|DYNAMISCH|ZAHLUNG|FAHRTSTRECKE|FAHRERFAHRZEUG"
                : "FIX|FAHRERFAHRZEUG|ZAHLUNG";
        api.getOrdersByMonth(orderState, include, year, month, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> pageRequest = d)
                .subscribe(orderObserver);
    }

    @Override
    public void reloadOrders() {
        // The list restarts from the current month. A request that is still open is dropped, so
        // its result never fills the new list.
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        loading = false;
        initCurrentDate();
        orders = new ArrayList<>();
        loadNextPage();
    }

    private Observer<List<Order>> orderObserver = new RxObserver<List<Order>>() {
        @Override
        public void onComplete() {
            loading = false;
        }

        @Override
        public void onError(Throwable e) {
            // Both indicators are hidden because either one may be showing, depending on whether
            // the list was empty when loading started.
            loading = false;
            Timber.e(e);
            view.hideLoading();
            view.hideLoadingMore();
            view.showError();
        }

        @Override
        public void onNext(List<Order> nextOrders) {
            view.hideLoadingMore();
            view.hideLoading();
            // The count is taken before appending, so the first page replaces the view's list
            // while later pages are added to it.
            int listItemsCount = orders.size();
            orders.addAll(nextOrders);
            if (orders == null || orders.isEmpty()) {
                view.showError();
            } else if (nextOrders.size() > 0) {
                if (listItemsCount == 0) {
                    view.replaceOrders(new ArrayList<>(nextOrders));
                } else {
                    view.showOrders(new ArrayList<>(nextOrders));
                }
                // The last item of the whole list, not just of this page, sets the next month to
                // request.
                Order lastItem = orders.get(orders.size() - 1);
                setDateFromOrder(lastItem.getOrderDate());
            }
        }
    };
}
