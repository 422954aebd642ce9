package eu.syrelio.features.main.map;

/**
 * Which orders the history shows: finished ones or booked pre-orders. Sent to the backend by name
 * and kept in fragment arguments by ordinal.
 */
public enum OrderState {
    DONE,
    PRE_ORDER
}
