// Stand-in for Google Play services (com.google.android.gms:play-services-basement, needs the
// device's Play services app): the status codes the app compares against.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
    public static final int SERVICE_UPDATING = 18;

    private ConnectionResult() {
    }
}
