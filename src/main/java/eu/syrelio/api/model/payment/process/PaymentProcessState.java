package eu.syrelio.api.model.payment.process;

/**
 * The state of a payment process while the app polls it. state is one of ZAHLUNG_SUCHEN
 * (searching), ZAHLUNG_GEFUNDEN (payment found), AUSSTEHEND (pending), AKTION_ERFORDERLICH
 * (action required), ABGESCHLOSSEN (completed), ABGEBROCHEN (cancelled), FEHLGESCHLAGEN (failed).
 */
public class PaymentProcessState {
    private String state;
    /** Seconds until the state should be polled again. */
    private int pollInterval;
    private PaymentProcessAction action;

    public String getState() {
        return state;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public PaymentProcessAction getAction() {
        return action;
    }

    public boolean isSearching() {
        return "ZAHLUNG_SUCHEN".equals(state);
    }

    public boolean isPaymentFound() {
        return "ZAHLUNG_GEFUNDEN".equals(state);
    }

    public boolean isPending() {
        return "AUSSTEHEND".equals(state);
    }

    public boolean isActionRequired() {
        return "AKTION_ERFORDERLICH".equals(state);
    }

    public boolean isCompleted() {
        return "ABGESCHLOSSEN".equals(state);
    }

    public boolean isCancelled() {
        return "ABGEBROCHEN".equals(state);
    }

    public boolean isFailed() {
        return "FEHLGESCHLAGEN".equals(state);
    }
}
