// Stand-in for the Google Places SDK: one autocomplete suggestion, the place's name as primary text
// and its address as secondary text; a given style marks where the query's words matched.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.List;
import java.util.Locale;

public final class AutocompletePrediction {
    private final String placeId;
    private final List<Place.Type> placeTypes;
    private final String primaryText;
    private final String secondaryText;
    private final String[] queryWords;

    public AutocompletePrediction(Place place, String[] queryWords) {
        this.placeId = place.getId();
        this.placeTypes = place.getTypes();
        this.primaryText = place.getName() == null ? "" : place.getName();
        this.secondaryText = place.getAddress() == null ? "" : place.getAddress();
        this.queryWords = queryWords;
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<Place.Type> getPlaceTypes() {
        return placeTypes;
    }

    public SpannableString getPrimaryText(CharacterStyle style) {
        return styled(primaryText, style);
    }

    public SpannableString getSecondaryText(CharacterStyle style) {
        return styled(secondaryText, style);
    }

    private SpannableString styled(String text, CharacterStyle style) {
        SpannableString result = new SpannableString(text);
        if (style == null) return result;
        String lower = text.toLowerCase(Locale.ROOT);
        // Marks only the first place each query word occurs, found by a lowercase substring
        // search, whereas the real SDK marks the ranges the Places service reports as matched.
        for (String word : queryWords) {
            int at = lower.indexOf(word);
            if (at >= 0) {
                result.setSpan(CharacterStyle.wrap(style), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
