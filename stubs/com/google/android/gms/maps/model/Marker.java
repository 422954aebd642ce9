// Stand-in for Google Maps (play-services-maps): needs the device's Google Play services app,
// which is not here. Plain value or shape object kept in memory by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {
    private final MapShape.Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float zIndex;
    private float rotation;
    private float alpha;
    private boolean draggable;
    private boolean flat;
    private boolean visible = true;
    private Object tag;

    /**
     * Markers here always start undraggable, not flat and visible whatever the options say, since
     * this MarkerOptions has no such settings; the SDK's MarkerOptions sets all three.
     */
    public Marker(MarkerOptions options, MapShape.Owner owner) {
        if (options.position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        zIndex = options.zIndex;
        rotation = options.rotation;
        alpha = options.alpha;
    }

    public void remove() {
        owner.shapeRemoved(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
        owner.shapeChanged();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.shapeChanged();
    }

    /** The bitmap of the icon, or null for the default pin. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        owner.shapeChanged();
    }

    /**
     * This stub has no setZIndex, unlike the SDK's Marker, so the z-index stays as the options
     * gave it.
     */
    public float getZIndex() {
        return zIndex;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        owner.shapeChanged();
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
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
