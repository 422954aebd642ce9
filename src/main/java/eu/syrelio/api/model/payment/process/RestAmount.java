package eu.syrelio.api.model.payment.process;

/**
 * An amount that is still open after a payment, with the text explaining it.
 */
public class RestAmount {
    private double amount;
    private String title;
    private String message;

    public double getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
