package eu.syrelio.api.model.payment.process;

/** One step of a payment's transaction as the backend reports it: its title and its state. */
public class TransactionDetail {
    private String title;
    private boolean completed;
    private boolean pending;
    private boolean inProgress;

    public String getTitle() {
        return title;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
