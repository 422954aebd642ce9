/*
 * Table indexed by PriceType ordinal that gives MINIMUM, ESTIMATE, FIXED and UNKNOWN the case
 * numbers 1 to 4; any constant not assigned in the static block keeps 0.
 */
package eu.syrelio.features.orderdraft;

import eu.syrelio.api.model.order.PriceType;

public final class PriceTypeMapping {
    public static final int[] $SwitchMap$eu$taxi$api$model$order$PriceType = new int[PriceType.values().length];

    static {
        $SwitchMap$eu$taxi$api$model$order$PriceType[PriceType.MINIMUM.ordinal()] = 1;
        $SwitchMap$eu$taxi$api$model$order$PriceType[PriceType.ESTIMATE.ordinal()] = 2;
        $SwitchMap$eu$taxi$api$model$order$PriceType[PriceType.FIXED.ordinal()] = 3;
        $SwitchMap$eu$taxi$api$model$order$PriceType[PriceType.UNKNOWN.ordinal()] = 4;
    }
}
