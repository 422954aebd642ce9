// Stand-in for the Google Places SDK: answers autocomplete and place details from the places in
// Places' directory (a test adds them). A place is suggested when each word of the query occurs in
// its name or address, those inside the location bias first; an unknown place id fails NOT_FOUND.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlacesClient {
    private static final int NOT_FOUND = 9013;

    private final List<Place> directory;

    public PlacesClient(List<Place> directory) {
        this.directory = directory;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        if (Places.outage() != null) {
            source.setException(Places.outage());
            return source.getTask();
        }
        String[] words = request.getQuery().trim().toLowerCase(Locale.ROOT).split("[\\s,]+");
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        for (Place place : directory) {
            String text = (place.getName() + " " + place.getAddress()).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (!matches) continue;
            boolean near = !(request.getLocationBias() instanceof RectangularBounds)
                    || ((RectangularBounds) request.getLocationBias()).contains(place.getLatLng());
            (near ? inside : outside).add(new AutocompletePrediction(place, words));
        }
        inside.addAll(outside);
        // The task is complete before it is returned, so listeners added later run at once on the
        // caller's thread, whereas the real client answers after a network round trip.
        source.setResult(new FindAutocompletePredictionsResponse(inside));
        return source.getTask();
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        if (Places.outage() != null) {
            source.setException(Places.outage());
            return source.getTask();
        }
        for (Place place : directory) {
            if (place.getId().equals(request.getPlaceId())) {
                source.setResult(new FetchPlaceResponse(place.withFields(request.getPlaceFields())));
                return source.getTask();
            }
        }
        source.setException(new ApiException(NOT_FOUND, "NOT_FOUND"));
        return source.getTask();
    }
}
