/*
 * Holds the cost centre chosen for an order as a Serializable pair of id and name, fixed at
 * construction. equals and hashCode both use that pair, so two selections match only when both
 * values agree.
 */
package eu.syrelio.api.model.business;

import java.io.Serializable;
import java.util.Objects;

/** The cost centre chosen for an order: its id and name. */
public class CostCenterSelection implements Serializable {
    private String costCenterId;
    private String name;

    public CostCenterSelection(String costCenterId, String name) {
        this.costCenterId = costCenterId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof makes equals return false for null, and lets an instance of a subclass match.
        if (!(o instanceof CostCenterSelection)) return false;
        CostCenterSelection other = (CostCenterSelection) o;
        // Both values must match, so the same id with a different name counts as a different
        // selection.
        return Objects.equals(costCenterId, other.costCenterId) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(costCenterId, name);
    }
}
