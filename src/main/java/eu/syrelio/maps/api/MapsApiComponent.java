/*
 * Hand-built component behind MapsApi. Its Builder collects Moshi, the base URL and the HTTP
 * client, and build() fails if any of them was never set. Each routeFinder() or geocoder() call
 * creates a fresh GoogleApi through GoogleApiModule and wraps it in a new Google-backed
 * implementation, so nothing is cached between calls.
 */
package eu.syrelio.maps.api;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

public final class MapsApiComponent implements MapsApi {
    private final Moshi moshi;
    private final String baseUrl;
    private final OkHttpClient httpClient;

    public static ComponentBuilder builder() {
        return new Builder();
    }

    private GoogleGeocoder createGeocoder() {
        return new GoogleGeocoder(createGoogleApi());
    }

    private GoogleRouteProvider createRouteFinder() {
        return new GoogleRouteProvider(createGoogleApi());
    }

    /**
     * Called once per routeFinder() or geocoder() call, so the route finder and the geocoder never
     * share a GoogleApi instance.
     */
    private GoogleApi createGoogleApi() {
        return GoogleApiModule.provideGoogleApi(moshi, baseUrl, httpClient);
    }

    @Override
    public RouteFinder routeFinder() {
        return createRouteFinder();
    }

    @Override
    public Geocoder2 geocoder() {
        return createGeocoder();
    }

    /**
     * The parameter order is client, Moshi, URL, which differs from the field order; build()
     * passes the arguments in this order.
     */
    private MapsApiComponent(OkHttpClient closeableOkHttpClient, Moshi moshi, String baseUrl) {
        this.moshi = moshi;
        this.baseUrl = baseUrl;
        this.httpClient = closeableOkHttpClient;
    }

    private static final class Builder implements ComponentBuilder {
        private Moshi moshi;

        private String baseUrl;

        private OkHttpClient httpClient;

        @Override
        public MapsApi build() {
            // Setters already reject a null value, so these checks catch values that were never
            // set at all.
            dagger.internal.Preconditions.checkBuilderRequirement(httpClient, OkHttpClient.class);
            dagger.internal.Preconditions.checkBuilderRequirement(moshi, Moshi.class);
            dagger.internal.Preconditions.checkBuilderRequirement(baseUrl, String.class);
            return new MapsApiComponent(httpClient, moshi, baseUrl);
        }

        @Override
        public ComponentBuilder moshi(Moshi moshi) {
            setMoshi(moshi);
            return this;
        }

        @Override
        public ComponentBuilder baseUrl(String baseUrl) {
            setBaseUrl(baseUrl);
            return this;
        }

        @Override
        public ComponentBuilder httpClient(OkHttpClient client) {
            setHttpClient(client);
            return this;
        }

        /**
         * Rejects null at once, so a missing URL fails at the call site rather than later in
         * build().
         */
        public Builder setBaseUrl(String baseUrl) {
            dagger.internal.Preconditions.checkNotNull(baseUrl);
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setMoshi(Moshi moshi) {
            dagger.internal.Preconditions.checkNotNull(moshi);
            this.moshi = moshi;
            return this;
        }

        public Builder setHttpClient(OkHttpClient client) {
            dagger.internal.Preconditions.checkNotNull(client);
            this.httpClient = client;
            return this;
        }
    }
}
