/*
 * Calls a history presenter makes on its screen: loading and error states, appending or replacing
 * orders, opening one order, and paging spinners.
 */
package eu.syrelio.features.menu.history.list;

import eu.syrelio.api.model.Order;

import java.util.List;

public interface HistoryListView {

    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showOrders(List<Order> orders);

    void openOrderDetail(Order order);

    void showConnectionError();

    void replaceOrders(List<Order> orders);

    void stopLoading();

    void showLoadingMore();

    void hideLoadingMore();
}
