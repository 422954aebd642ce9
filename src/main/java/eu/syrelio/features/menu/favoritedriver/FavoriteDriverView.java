/*
 * Callbacks the presenter uses to show a driver list or report a failed load.
 */
package eu.syrelio.features.menu.favoritedriver;

import eu.syrelio.api.model.FavoriteDriver;

import java.util.List;

public interface FavoriteDriverView {
    
    void showDrivers(List<FavoriteDriver> drivers);

    void onLoadError();
}
