package eu.syrelio.api.model.payment.process;

/**
 * A running payment process: the amount to pay.
 */
public class PaymentProcess {
    private double amount;

    public double getAmount() {
        return amount;
    }
}
