// Stand-in for the Google Places SDK: an area that autocomplete results are biased towards.
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
