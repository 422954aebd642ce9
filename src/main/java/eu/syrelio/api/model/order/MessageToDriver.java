package eu.syrelio.api.model.order;

/**
 * Base of the messages a passenger can send to the driver; each subclass is written with its own
 * fields.
 */
public abstract class MessageToDriver {

    /** No message chosen. */
    public static final MessageToDriver Empty = new NoMessage();

    /** The class of {@link #Empty}. */
    public static final class NoMessage extends MessageToDriver {

        @Override
        public boolean equals(Object o) {
            return o instanceof NoMessage;
        }

        @Override
        public int hashCode() {
            return NoMessage.class.hashCode();
        }
    }
}
