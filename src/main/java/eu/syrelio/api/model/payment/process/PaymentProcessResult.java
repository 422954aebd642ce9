package eu.syrelio.api.model.payment.process;

/**
 * Answer of starting a payment process: its id, which the later calls refer to.
 */
public class PaymentProcessResult {
    private String id;

    public String getId() {
        return id;
    }
}
