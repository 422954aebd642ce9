package eu.syrelio.api.model.order;

import java.util.Currency;

/**
 * Distance, duration and price of a trip as the backend estimates it; minPrice and maxPrice are
 * set for a RANGE price.
 */
public class DistanceInfo {
    private Double price;
    private PriceType priceType;
    private Currency currency;
    private Double minPrice;
    private Double maxPrice;
    private Double distance;
    private Integer duration;
    /** A note on the estimate to show with it, if any. */
    private String information;

    public String getInformation() {
        return information;
    }

    public Double getPrice() {
        return price;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public Double getDistance() {
        return distance;
    }

    /** Minutes. */
    public Integer getDuration() {
        return duration;
    }
}
