package eu.syrelio.features.menu.history.detail;

import eu.syrelio.api.model.order.OptionBill;

/**
 * Loads a past order and applies the actions of the detail screen.
 */
public interface DetailPresenter {

    void loadOrder(String orderId);

    void updateOptionBill(OptionBill optionBill, String orderId);

    void cancelOrder(String orderId);
}
