/*
 * Presenter contract for choosing a favorite-driver option and clearing the favorite flag for an
 * order.
 */
package eu.syrelio.customviews.order.driverinfo;

import eu.syrelio.api.model.order.OptionFavoriteDriver;

public interface FavoriteDriverPresenter {
    void setFavoriteDriver(OptionFavoriteDriver driver);
    void removeFavorite(String orderId);
}
