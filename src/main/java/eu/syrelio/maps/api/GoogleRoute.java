package eu.syrelio.maps.api;

import com.squareup.moshi.Json;

import eu.syrelio.features.map.geometry.PointLatLng;

import java.util.List;

/**
 * One route of the directions answer: its steps, each ending at a point, and its legs with
 * distance and duration.
 */
public final class GoogleRoute {
    private List<Step> steps;
    private List<Leg> legs;

    public List<Step> getSteps() {
        return steps;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public static final class Step {
        @Json(name = "end_location")
        private GoogleLocation endLocation;

        /**
         * The point where this step ends.
         */
        public PointLatLng getDestination() {
            return new PointLatLng(endLocation.getLat(), endLocation.getLng());
        }
    }

    /**
     * distance in metres, duration in seconds.
     */
    public static final class Leg {
        private int distance;
        private int duration;

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }
    }
}
