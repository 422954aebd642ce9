/*
 * Holds the default method, round-up and tip percent, each with a getter and setter. tipOptions
 * has only a getter, so these methods never fill it. An unset tipPercent reads as 0 and an unset
 * roundUp as false.
 */
package eu.syrelio.api.model.payment;

import java.util.List;

/**
 * Payment preferences of the user: default method, tip and rounding.
 */
public class PaymentSettings {
    private String defaultMethodId;
    private boolean roundUp;
    private List<Integer> tipOptions;
    private int tipPercent;

    public String getDefaultMethodId() {
        return defaultMethodId;
    }

    public boolean isRoundUp() {
        return roundUp;
    }

    public List<Integer> getTipOptions() {
        return tipOptions;
    }

    public int getTipPercent() {
        return tipPercent;
    }

    public void setDefaultMethodId(String defaultMethodId) {
        this.defaultMethodId = defaultMethodId;
    }

    public void setRoundUp(boolean roundUp) {
        this.roundUp = roundUp;
    }

    public void setTipPercent(int tipPercent) {
        this.tipPercent = tipPercent;
    }

}
