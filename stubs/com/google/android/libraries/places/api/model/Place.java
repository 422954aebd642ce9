// Stand-in for the Google Places SDK: a place with the fields the app requests.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final List<Type> types;
    private final AddressComponents addressComponents;

    private Place(Builder b) {
        this.id = b.id;
        this.name = b.name;
        this.address = b.address;
        this.latLng = b.latLng;
        this.types = b.types;
        this.addressComponents = b.addressComponents;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<Type> getTypes() {
        return types;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    /** The same place with only the given fields filled, as a details request returns it. */
    public Place withFields(List<Field> fields) {
        Builder b = new Builder();
        if (fields.contains(Field.ID)) b.setId(id);
        if (fields.contains(Field.NAME)) b.setName(name);
        if (fields.contains(Field.ADDRESS)) b.setAddress(address);
        if (fields.contains(Field.LAT_LNG)) b.setLatLng(latLng);
        // Without TYPES the copy keeps the builder's empty list, so getTypes gives an empty list
        // rather than the null the real Place gives for a field that was not requested.
        if (fields.contains(Field.TYPES)) b.setTypes(types);
        if (fields.contains(Field.ADDRESS_COMPONENTS)) b.setAddressComponents(addressComponents);
        return b.build();
    }

    public static final class Builder {
        private String id;
        private String name;
        private String address;
        private LatLng latLng;
        private List<Type> types = Collections.emptyList();
        private AddressComponents addressComponents;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setTypes(List<Type> types) {
            this.types = types;
            return this;
        }

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }

    public enum Field {
        ADDRESS, ADDRESS_COMPONENTS, ID, LAT_LNG, NAME, TYPES
    }

    public enum Type {
        AIRPORT, ART_GALLERY, BAKERY, BAR, BICYCLE_STORE, BOOK_STORE, BUS_STATION, CAFE, CASINO,
        CITY_HALL, CLOTHING_STORE, CONVENIENCE_STORE, COURTHOUSE, DENTIST, DEPARTMENT_STORE, DOCTOR,
        ELECTRONICS_STORE, EMBASSY, FLORIST, FOOD, FURNITURE_STORE, GROCERY_OR_SUPERMARKET,
        HARDWARE_STORE, HEALTH, HOME_GOODS_STORE, HOSPITAL, JEWELRY_STORE, LIBRARY, LIQUOR_STORE,
        LOCAL_GOVERNMENT_OFFICE, LOCALITY, MEAL_DELIVERY, MEAL_TAKEAWAY, MOVIE_THEATER, MUSEUM,
        NIGHT_CLUB, PARK, PET_STORE, PHARMACY, POST_OFFICE, RESTAURANT, ROUTE, SHOE_STORE,
        SHOPPING_MALL, STADIUM, STORE, STREET_ADDRESS, SUBWAY_STATION, TRAIN_STATION, UNIVERSITY
    }
}
