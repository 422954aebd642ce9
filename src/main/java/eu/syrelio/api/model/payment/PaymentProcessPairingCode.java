package eu.syrelio.api.model.payment;

/** The code the user enters to pair a payment process (e.g. shown on the taxi's terminal). */
public class PaymentProcessPairingCode {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
