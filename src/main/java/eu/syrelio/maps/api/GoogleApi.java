package eu.syrelio.maps.api;

import eu.syrelio.features.animation.Position2;

import io.reactivex.Single;

import retrofit2.x.q;

public interface GoogleApi {
    /**
     * Paths are relative, so Retrofit resolves them against the configured base URL.
     */
    @retrofit2.x.e_2("ext/addresses/geocode")
    Single<GoogleGeoCodeResponse> geocode(@q("latlng") Position2 coordinates);

    @retrofit2.x.e_2("ext/addresses/directions")
    Single<GoogleRouting> directions(@q("origin") Position2 from, @q("destination") Position2 to);
}
