package eu.syrelio.api.model.payment;

import java.io.Serializable;

/**
 * A way of settling payments, e.g. per ride or monthly.
 */
public class SettlementType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
