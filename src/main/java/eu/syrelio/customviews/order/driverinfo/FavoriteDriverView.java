/*
 * View contract that shows a driver's favorite state or a failure.
 */
package eu.syrelio.customviews.order.driverinfo;

public interface FavoriteDriverView {
    void showFavoriteState(boolean isFavorite);
    void showFavoriteError();
}
