package eu.syrelio;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Values that Remote Config may override. Remote Config is not served to this app, so fetch()
 * has nothing to load and every value is the one from the app's resources.
 */
public final class RemoteConfigHelper {

	private static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

	private RemoteConfigHelper() {
	}

	public static RemoteConfigHelper getRemoteConfigInstance() {
		return INSTANCE;
	}

	/**
	 * Starts loading remote values. Without a served Remote Config there are none, so the resource
	 * values stay in force.
	 */
	public void fetch() {
	}

	/**
	 * The Places API key: the resource value, as no remote value exists.
	 */
	public static String getPlacesApiKey(Context context, @StringRes int defaultKey) {
		return context.getString(defaultKey);
	}
}
