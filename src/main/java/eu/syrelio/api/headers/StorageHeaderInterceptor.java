package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.AccountStorage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers that CommonParams builds from AccountStorage; responses are left untouched.
 */
public class StorageHeaderInterceptor extends ErrorLoggingInterceptor {

    private final CommonParams storageHeaders;

    public StorageHeaderInterceptor(UserLocationTracker mUserLocationTracker, AccountStorage mStorage, Moshi moshi, OkHttpClient closeableOkHttpClient) {
        super(mUserLocationTracker, closeableOkHttpClient, moshi);
        storageHeaders = new CommonParams(mStorage);
    }

    @Override
    protected void addRequestHeaders(Request.Builder builder) {
        storageHeaders.addHeaders(builder);
    }

    @Override
    protected void handleResponse(Response response) {

    }
}
