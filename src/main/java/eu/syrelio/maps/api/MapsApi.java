package eu.syrelio.maps.api;

import com.squareup.moshi.Moshi;

import m.x;

/**
 * Built through ComponentBuilder from Moshi, a base URL and an HTTP client.
 */
public interface MapsApi {
    RouteFinder routeFinder();
    Geocoder2 geocoder();

    interface ComponentBuilder {

        MapsApi build();

        ComponentBuilder moshi(Moshi moshi);

        ComponentBuilder baseUrl(String url);

        ComponentBuilder httpClient(x client);
    }
}
