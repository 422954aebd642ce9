package eu.syrelio.api.model.order;

import eu.syrelio.api.model.business.CostCenterSelection;

/** The cost centre a business order is booked on; a preselected one needs no choice. */
public class OptionCostCenter extends ProductOption<CostCenterSelection> {
    private String iconUrl;
    private CostCenterSelection preselectedCostCenter;

    public String getIconUrl() {
        return iconUrl;
    }

    public CostCenterSelection getPreselectedCostCenter() {
        return preselectedCostCenter;
    }

    public CostCenterSelection getDefaultValue() {
        return value();
    }
}
