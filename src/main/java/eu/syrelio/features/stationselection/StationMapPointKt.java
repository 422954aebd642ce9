/*
 * Builds map points for a Station or for a DefaultLocation. Each public method delegates to a
 * private helper that passes latitude first and longitude second to PointLatLng. A null receiver
 * makes the getter call throw a NullPointerException. Each call returns a new point.
 */
package eu.syrelio.features.stationselection;

import eu.syrelio.api.model.Station;
import eu.syrelio.common.brandingconfig.DefaultLocation;
import eu.syrelio.features.map.geometry.PointLatLng;

public final class StationMapPointKt {

    public static final PointLatLng stationToMapPoint(Station $receiver) {
	    return createStationPoint($receiver);
    }

    public static final PointLatLng brandingToMapPoint(DefaultLocation $receiver) {
	    return createBrandingPoint($receiver);
    }

	private static final PointLatLng createStationPoint(Station $this$createStationPoint) {
        return new PointLatLng($this$createStationPoint.getLatitude(), $this$createStationPoint.getLongitude());
    }

    private static final PointLatLng createBrandingPoint(DefaultLocation $this$createBrandingPoint) {
        return new PointLatLng($this$createBrandingPoint.getLat(), $this$createBrandingPoint.getLng());
    }
}
