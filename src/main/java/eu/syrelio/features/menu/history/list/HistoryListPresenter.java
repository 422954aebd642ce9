/*
 * Actions the history list asks of its presenter: state selection, paging, reload and order
 * selection.
 */
package eu.syrelio.features.menu.history.list;

import eu.syrelio.api.model.Order;
import eu.syrelio.features.main.map.OrderState;

public interface HistoryListPresenter {

    void onOrderSelected(Order order);

    void loadOrders(OrderState state);

    void loadNextPage();

    void reloadOrders();
}
