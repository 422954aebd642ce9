package eu.syrelio.api.headers;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.LegacyTokenStorage;

import m.a0;
import m.c0;
import m.u;
import m.x;

/**
 * Adds session headers to each request and stores a token sent back in a response. The token field
 * is set only at construction.
 */
public class AuthTokenInterceptor extends ErrorLoggingInterceptor implements u {
	private String token;
	private final UserParams sessionHeaders;
	private final LegacyTokenStorage tokenStorage;

	public AuthTokenInterceptor(UserLocationTracker mUserLocationTracker, String token, UserParams sessionHeaders, LegacyTokenStorage tokenStorage, Moshi moshi, x closeableOkHttpClient) {
		super(mUserLocationTracker, closeableOkHttpClient, moshi);
		this.token = token;
		this.tokenStorage = tokenStorage;
		this.sessionHeaders = sessionHeaders;
	}

	@Override
	protected void addRequestHeaders(a0.a builder) {
		String token = this.token;
		FirebaseCrashlytics.getInstance().f(token);
		sessionHeaders.addHeaders(builder, true);
	}

	@Override
	protected void handleResponse(c0 response) {
		// A non-empty MBAPPTOKEN header replaces the stored token; a missing or empty one keeps
		// the old token.
		final String newToken = response.j("MBAPPTOKEN");
		if (!TextUtils.isEmpty(newToken)) {
			tokenStorage.setToken(newToken);
		}
	}
}
