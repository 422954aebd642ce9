// Stand-in for Google Play services (play-services-base, needs the device's Play services app): an
// API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
