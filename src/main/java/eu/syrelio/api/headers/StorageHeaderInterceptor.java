package eu.syrelio.api.headers;

import android.text.TextUtils;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.AccountStorage;
import eu.syrelio.storage.LegacyTokenStorage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers that CommonParams builds from AccountStorage; a session token sent back (the
 * sign-in's MBAPPTOKEN) is kept in the app's token storage until the user it belongs to logs in.
 */
public class StorageHeaderInterceptor extends ErrorLoggingInterceptor {

    private final CommonParams storageHeaders;
    private final LegacyTokenStorage tokenStorage;

    public StorageHeaderInterceptor(UserLocationTracker mUserLocationTracker, AccountStorage mStorage, LegacyTokenStorage tokenStorage, Moshi moshi, OkHttpClient closeableOkHttpClient) {
        super(mUserLocationTracker, closeableOkHttpClient, moshi);
        storageHeaders = new CommonParams(mStorage);
        this.tokenStorage = tokenStorage;
    }

    @Override
    protected void addRequestHeaders(Request.Builder builder) {
        storageHeaders.addHeaders(builder);
    }

    @Override
    protected void handleResponse(Response response) {
        final String newToken = response.header("MBAPPTOKEN");
        if (!TextUtils.isEmpty(newToken)) {
            tokenStorage.setToken(newToken);
        }
    }
}
