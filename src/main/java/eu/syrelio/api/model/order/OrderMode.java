package eu.syrelio.api.model.order;

/** Whether a product can be ordered in the app now, or only by calling. */
public enum OrderMode {
    AVAILABLE,
    CALL_ONLY
}
