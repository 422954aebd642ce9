package eu.syrelio.api.model.payment.process;

import java.util.List;

/**
 * A running payment process: the amount to pay (the ride's price as fullAmount), its currency,
 * whether a tip may be given, and the user's payment settings that apply to it.
 */
public class PaymentProcess {
    private double amount;
    private double fullAmount;
    private String currency;
    private boolean tipEnabled;
    private Settings settings;

    public double getAmount() {
        return amount;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isTipEnabled() {
        return tipEnabled;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Tip (in percent) and round-up chosen for this payment, starting from the user's defaults;
     * the tip values are the percentages offered.
     */
    public static class Settings {
        private Integer tip;
        private boolean roundUp;
        private List<Integer> tipValues;
        private int defaultTip;
        private String defaultPaymentMethodId;

        /** The chosen tip; the default tip until one is chosen. */
        public int getTip() {
            return tip != null ? tip : defaultTip;
        }

        public void setTip(int tip) {
            this.tip = tip;
        }

        public boolean getRoundUp() {
            return roundUp;
        }

        public void setRoundUp(boolean roundUp) {
            this.roundUp = roundUp;
        }

        public List<Integer> getTipValues() {
            return tipValues;
        }

        public int getDefaultTip() {
            return defaultTip;
        }

        public String getDefaultPaymentMethodId() {
            return defaultPaymentMethodId;
        }
    }
}
