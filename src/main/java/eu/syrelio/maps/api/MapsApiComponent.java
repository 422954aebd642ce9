package eu.syrelio.maps.api;

import com.squareup.moshi.Moshi;

import m.x;

/**
 * Serves route finding and geocoding over one HTTP client, Moshi instance and base URL.
 */
public final class MapsApiComponent implements MapsApi {
    private final Moshi moshi;
    private final String baseUrl;
    private final x httpClient;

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
     * Each routeFinder() or geocoder() call builds a new GoogleApi; nothing is cached between
     * calls.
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

    private MapsApiComponent(x closeableOkHttpClient, Moshi moshi, String baseUrl) {
        this.moshi = moshi;
        this.baseUrl = baseUrl;
        this.httpClient = closeableOkHttpClient;
    }

    /**
     * The interface methods delegate to the setters, so both paths run the same checks and return
     * this builder.
     */
    private static final class Builder implements ComponentBuilder {
        private Moshi moshi;

        private String baseUrl;

        private x httpClient;

        @Override
        public MapsApi build() {
            h.b.i_2.a(httpClient, x.class);
            h.b.i_2.a(moshi, Moshi.class);
            h.b.i_2.a(baseUrl, String.class);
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
        public ComponentBuilder httpClient(x client) {
            setHttpClient(client);
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            h.b.i_2.b(baseUrl);
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setMoshi(Moshi moshi) {
            h.b.i_2.b(moshi);
            this.moshi = moshi;
            return this;
        }

        public Builder setHttpClient(x client) {
            h.b.i_2.b(client);
            this.httpClient = client;
            return this;
        }
    }
}
