package eu.syrelio.maps.api;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One geocoding result: its position and its address components.
 */
public final class GoogleGeoCodeResult {
    private Geometry geometry;

    @Json(name = "address_components")
    private List<AddressComponent> addressComponents;

    public Geometry getGeometry() {
        return geometry;
    }

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public static final class Geometry {
        private GoogleLocation location;

        public GoogleLocation getLocation() {
            return location;
        }
    }

    /**
     * A part of the address, e.g. the postal code, tagged with its types ("postal_code", "route",
     * "country", "street_number", "locality", ...).
     */
    public static final class AddressComponent {
        @Json(name = "long_name")
        private String longName;

        @Json(name = "short_name")
        private String shortName;

        private List<String> types;

        public String getLongName() {
            return longName;
        }

        public String getShortName() {
            return shortName;
        }

        public List<String> getTypes() {
            return types;
        }
    }
}
