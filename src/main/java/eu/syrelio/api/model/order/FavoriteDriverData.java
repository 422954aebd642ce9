package eu.syrelio.api.model.order;

/**
 * Marks or unmarks the driver of an order as favourite.
 */
public class FavoriteDriverData {
    private String driverId;
    private boolean favorite;

    public FavoriteDriverData(String driverId, boolean favorite) {
        this.driverId = driverId;
        this.favorite = favorite;
    }

}
