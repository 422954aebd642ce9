// Stand-in for Google Maps (play-services-maps): not an SDK class. What every shape of the
// stand-in GoogleMap tells the map: it changed (redraw) or it was removed.
package com.google.android.gms.maps.model;

public interface MapShape {
    interface Owner {
        void shapeChanged();

        void shapeRemoved(Object shape);
    }
}
