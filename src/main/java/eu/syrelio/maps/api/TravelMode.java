/*
 * Travel modes a route can be requested for; route defaults apply DRIVING.
 */
package eu.syrelio.maps.api;

public enum TravelMode {
  BIKING("bicycling"), DRIVING("driving"), WALKING("walking"), TRANSIT("transit");

  TravelMode(String apiName) {}
}
