// Stand-in for the Google Places SDK: the parts of a place's address.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.List;

public final class AddressComponents {
    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = new ArrayList<>(components);
    }

    public static AddressComponents newInstance(List<AddressComponent> components) {
        return new AddressComponents(components);
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
