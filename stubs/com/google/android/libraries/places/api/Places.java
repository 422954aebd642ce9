// Stand-in for the Google Places SDK (com.google.android.libraries.places, not served here): the
// places it knows are the ones a test adds with addPlace (as Google's directory would hold them);
// autocomplete and place details are computed from those. Without places every search is empty.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Places {
    private static final List<Place> DIRECTORY = new CopyOnWriteArrayList<>();
    private static volatile String apiKey;
    private static volatile Exception outage;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty");
        }
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(DIRECTORY);
    }

    /** Test hook: a place Google's directory holds. */
    public static void addPlace(Place place) {
        DIRECTORY.add(place);
    }

    /** Test hook: Google's service cannot be reached (null: reachable again); requests fail with it. */
    public static void setOutage(Exception failure) {
        outage = failure;
    }

    public static Exception outage() {
        return outage;
    }

    /** Test hook: forgets the places and the outage. */
    public static void reset() {
        DIRECTORY.clear();
        outage = null;
    }
}
