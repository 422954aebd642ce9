/*
 * Retrofit interface for two GET endpoints under the base URL. geocode sends one position as
 * latlng, and directions sends origin and destination.
 */
package eu.syrelio.maps.api;

import eu.syrelio.features.animation.Position2;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApi {
    @GET("ext/addresses/geocode")
    Single<GoogleGeoCodeResponse> geocode(@Query("latlng") Position2 coordinates);

    @GET("ext/addresses/directions")
    Single<GoogleRouting> directions(@Query("origin") Position2 from, @Query("destination") Position2 to);
}
