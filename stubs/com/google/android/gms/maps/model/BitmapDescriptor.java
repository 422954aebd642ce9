// Stand-in for Google Maps (play-services-maps): needs the device's Google Play services app,
// which is not here. Plain value or shape object kept in memory by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
