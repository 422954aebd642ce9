package eu.syrelio.api.model.payment.process;

/**
 * Outcome of a payment process: the transaction, an amount still open, and the order paid for.
 */
public class PaymentResult {
    private PaymentTransaction transaction;
    private RestAmount restAmount;
    private String orderId;

    public PaymentTransaction getTransaction() {
        return transaction;
    }

    public RestAmount getRestAmount() {
        return restAmount;
    }

    public String getOrderId() {
        return orderId;
    }
}
