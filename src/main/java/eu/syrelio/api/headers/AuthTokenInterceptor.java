/*
 * Interceptor for authenticated calls, built on ErrorLoggingInterceptor. Before each request it
 * adds the headers that UserParams supplies, with its flag set to true; the base class then adds
 * the location header. After each response that arrives, whether successful or not, it stores any
 * non-empty MBAPPTOKEN header value in LegacyTokenStorage.
 */
package eu.syrelio.api.headers;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.LegacyTokenStorage;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AuthTokenInterceptor extends ErrorLoggingInterceptor implements Interceptor {
	private String token;
	private final UserParams sessionHeaders;
	private final LegacyTokenStorage tokenStorage;

	public AuthTokenInterceptor(UserLocationTracker mUserLocationTracker, String token, UserParams sessionHeaders, LegacyTokenStorage tokenStorage, Moshi moshi, OkHttpClient closeableOkHttpClient) {
		super(mUserLocationTracker, closeableOkHttpClient, moshi);
		this.token = token;
		this.tokenStorage = tokenStorage;
		this.sessionHeaders = sessionHeaders;
	}

	@Override
	protected void addRequestHeaders(Request.Builder builder) {
		String token = this.token;
		FirebaseCrashlytics.getInstance().setUserId("");
		sessionHeaders.addHeaders(builder, true);
	}

	@Override
	protected void handleResponse(Response response) {
		final String newToken = response.header("MBAPPTOKEN");
		// TextUtils.isEmpty is true for both null and empty values, so a response without the
		// header leaves the stored token as it was.
		if (!TextUtils.isEmpty(newToken)) {
			tokenStorage.setToken(newToken);
		}
	}
}
