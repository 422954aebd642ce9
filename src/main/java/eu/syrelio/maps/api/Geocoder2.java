/*
 * Turns a position into an address, emitted once by a Single.
 */
package eu.syrelio.maps.api;

import android.location.Address;

import eu.syrelio.features.animation.Position2;

import io.reactivex.Single;

public interface Geocoder2 {
    Single<Address> geocode(Position2 position);
}
