/*
 * Holds the id, amount and currency of the transaction that a finished payment made; the fields
 * are readable only through getters.
 */
package eu.syrelio.api.model.payment.process;

/**
 * The transaction a finished payment process made.
 */
public class PaymentTransaction {
    private String id;
    private double amount;
    private String currency;

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
