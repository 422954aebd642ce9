package eu.syrelio.api.model.order;

/**
 * How a price is given; names the backend sends that the app does not know read as UNKNOWN.
 */
public enum PriceType {
    FIXED,
    ESTIMATE,
    MINIMUM,
    RANGE,
    UNKNOWN
}
