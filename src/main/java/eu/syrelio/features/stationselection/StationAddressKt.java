/*
 * Turns a value into an Address. A Station is wrapped in a new Address and an Address is returned
 * as it is. Anything else, including null, gives null, which callers must handle.
 */
package eu.syrelio.features.stationselection;

import eu.syrelio.api.model.Station;
import eu.syrelio.api.model.order.Address;

public final class StationAddressKt {

    public static final Address toAddress(Object $receiver) {
        return toAddressValue($receiver);
    }

    private static final Address toAddressValue(Object $receiver) {
        if ($receiver instanceof Station) {
            return new Address((Station) $receiver);
        }
        if ($receiver instanceof Address) {
            return (Address) $receiver;
        }
        return null;
    }
}
