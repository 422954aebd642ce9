package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.AccountStorage;

import m.a0;
import m.c0;
import m.x;

/**
 * Adds the headers that CommonParams builds from AccountStorage; responses are left untouched.
 */
public class StorageHeaderInterceptor extends ErrorLoggingInterceptor {

    private final CommonParams storageHeaders;

    public StorageHeaderInterceptor(UserLocationTracker mUserLocationTracker, AccountStorage mStorage, Moshi moshi, x closeableOkHttpClient) {
        super(mUserLocationTracker, closeableOkHttpClient, moshi);
        storageHeaders = new CommonParams(mStorage);
    }

    @Override
    protected void addRequestHeaders(a0.a builder) {
        storageHeaders.addHeaders(builder);
    }

    @Override
    protected void handleResponse(c0 response) {

    }
}
