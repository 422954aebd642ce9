/*
 * Operations the favorite-driver screen asks for: load, assign to an order, delete and rename.
 */
package eu.syrelio.features.menu.favoritedriver;

import eu.syrelio.api.model.FavoriteDriver;
import eu.syrelio.api.model.Order;

public interface FavoriteDriverPresenter {

    void loadDrivers();

    void assignToOrder(Order order, String driverId);

    void deleteDriver(FavoriteDriver id);

    void renameDriver(String newName, FavoriteDriver current);

}
