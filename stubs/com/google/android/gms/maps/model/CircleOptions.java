// Stand-in for Google Maps (play-services-maps): needs the device's Google Play services app,
// which is not here. Plain value or shape object kept in memory by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

public final class CircleOptions {
    LatLng center;
    double radius;
    int strokeColor = 0xff000000;
    float strokeWidth = 10f;
    List<PatternItem> strokePattern;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokePattern(List<PatternItem> pattern) {
        this.strokePattern = pattern;
        return this;
    }
}
