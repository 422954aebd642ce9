/*
 * Cost centre chosen for an option, sent under the option's id.
 */
package eu.syrelio.api.model.order;

import eu.syrelio.api.model.business.CostCenterSelection;

/** The cost centre chosen for a cost centre option. */
public class OptionValueCostCenter extends OptionValue {
    private CostCenterSelection costCenter;

    /**
     * Passes a null type, so equals and hashCode compare only the id and the cost centre.
     */
    public OptionValueCostCenter(String id, CostCenterSelection costCenter) {
        super(id, null);
        this.costCenter = costCenter;
    }

    public CostCenterSelection getCostCenter() {
        return costCenter;
    }

    @Override
    Object value() {
        return costCenter;
    }
}
