// Stand-in for Google Maps (play-services-maps): needs the device's Google Play services app,
// which is not here. Plain value or shape object kept in memory by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        super(Math.max(length, 0f));
        this.length = Math.max(length, 0f);
    }
}
