/*
 * Exposes a route finder and a geocoder. ComponentBuilder gathers the Moshi instance, the base URL
 * and the HTTP client before build().
 */
package eu.syrelio.maps.api;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

public interface MapsApi {
    RouteFinder routeFinder();
    Geocoder2 geocoder();

    interface ComponentBuilder {

        MapsApi build();

        ComponentBuilder moshi(Moshi moshi);

        ComponentBuilder baseUrl(String url);

        ComponentBuilder httpClient(OkHttpClient client);
    }
}
