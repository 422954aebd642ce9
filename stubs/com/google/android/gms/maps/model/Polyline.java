// Stand-in for Google Maps (play-services-maps): needs the device's Google Play services app,
// which is not here. Plain value or shape object kept in memory by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each property in plain fields and only reports changes and removal to its owner, whereas
 * the real Polyline forwards them to the Google Play services map renderer.
 */
public final class Polyline {
    private final MapShape.Owner owner;
    private List<LatLng> points;
    private int color;
    private float width;
    private List<PatternItem> pattern;
    private float zIndex;
    private boolean geodesic;
    private boolean visible = true;

    public Polyline(PolylineOptions options, MapShape.Owner owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        pattern = options.pattern;
        zIndex = options.zIndex;
        geodesic = options.geodesic;
    }

    public void remove() {
        owner.shapeRemoved(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        owner.shapeChanged();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        owner.shapeChanged();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        owner.shapeChanged();
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        owner.shapeChanged();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        owner.shapeChanged();
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        owner.shapeChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.shapeChanged();
    }
}
