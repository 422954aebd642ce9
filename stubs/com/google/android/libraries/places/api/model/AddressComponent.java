// Stand-in for the Google Places SDK: one part of a place's address (street, number, town, ...).
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {
    private final String name;
    private final String shortName;
    private final List<String> types;

    private AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = types;
    }

    public static Builder builder(String name, List<String> types) {
        return new Builder(name, types);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }

    public static final class Builder {
        private final String name;
        private final List<String> types;
        private String shortName;

        private Builder(String name, List<String> types) {
            this.name = name;
            this.types = types;
        }

        public Builder setShortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public AddressComponent build() {
            return new AddressComponent(name, shortName, types);
        }
    }
}
