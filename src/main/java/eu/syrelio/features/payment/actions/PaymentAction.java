package eu.syrelio.features.payment.actions;

/** Describes an action on a payment type. */
public interface PaymentAction {
    /** @return <code>true</code> if this action can be executed */
    boolean isEnabled();
}
