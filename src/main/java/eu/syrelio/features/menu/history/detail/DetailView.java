package eu.syrelio.features.menu.history.detail;

import eu.syrelio.api.model.Order;

/**
 * Screen side of the order detail, driven by DetailPresenter.
 */
public interface DetailView {

    void showLoading();

    void hideLoading();

    void showOrder(Order order);

    void showLoadError();

    void showError();

    void reloadOrder();

    void closeScreen();
}
