// Stand-in for Google Play services (play-services-base, needs the device's Play services app): a
// client of the APIs it was built with. The device's Play services are available (as
// GoogleApiAvailability answers), so connect() reports the connection on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, callbacks);
        }
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private GoogleApiClient(Context context, Map<Api<?>, Object> apis, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.apis = new LinkedHashMap<>(apis);
        this.callbacks = new ArrayList<>(callbacks);
    }

    public Context getContext() {
        return context;
    }

    /** The options this client was built with for the API, or null. */
    @SuppressWarnings("unchecked")
    public <O> O getOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public void connect() {
        handler.post(() -> {
            if (connected) return;
            connected = true;
            for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** No default account is kept (every sign-in asks for the account), so this connects anew. */
    public void clearDefaultAccountAndReconnect() {
        disconnect();
        connect();
    }
}
