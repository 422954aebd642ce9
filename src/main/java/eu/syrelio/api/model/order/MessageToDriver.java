package eu.syrelio.api.model.order;

/**
 * Base of the messages a passenger can send to the driver; each subclass is written with its own
 * fields.
 */
public abstract class MessageToDriver {
}
