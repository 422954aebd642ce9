// Stand-in for Google Maps (play-services-maps): needs the device's Google Play services app,
// which is not here. Plain value or shape object kept in memory by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Keeps only centre, radius, stroke colour, width, pattern and visibility. The SDK Circle also has
 * fill colour, z-index, clickability and a tag, which this stub lacks.
 */
public final class Circle {
    private final MapShape.Owner owner;
    private LatLng center;
    private double radius;
    private int strokeColor;
    private float strokeWidth;
    private List<PatternItem> strokePattern;
    private boolean visible = true;

    public Circle(CircleOptions options, MapShape.Owner owner) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        strokePattern = options.strokePattern;
    }

    public void remove() {
        owner.shapeRemoved(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        owner.shapeChanged();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        owner.shapeChanged();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        owner.shapeChanged();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        owner.shapeChanged();
    }

    public void setStrokePattern(List<PatternItem> pattern) {
        this.strokePattern = pattern;
        owner.shapeChanged();
    }

    public List<PatternItem> getStrokePattern() {
        return strokePattern;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.shapeChanged();
    }
}
