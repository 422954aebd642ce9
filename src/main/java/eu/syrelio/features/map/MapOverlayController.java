/*
 * Contract for switching the compass, zoom controls, traffic layer and building layer of a map on
 * or off.
 */
package eu.syrelio.features.map;

public interface MapOverlayController {

    void setCompassVisible(boolean visible);
    void setZoomVisible(boolean visible);
    void setTrafficVisible(boolean visible);
    void setBuildingsVisible(boolean visible);

}
