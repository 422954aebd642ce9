/*
 * Abstracts a map marker that an animator can move, rotate, hide, disable and remove, reading back
 * its current position and rotation.
 */
package eu.syrelio.features.animation;

import eu.syrelio.features.map.geometry.PointLatLng;

public interface AnimatedMarker {

    PointLatLng getPosition();

    void setPosition(final PointLatLng position);

    float getRotation();

    void setRotation(final float bearing);

    void remove();

    void setEnabled(boolean enabled);

    void setVisible(boolean newVisible);
}
