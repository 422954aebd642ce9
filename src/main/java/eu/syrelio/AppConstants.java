/*
 * Holds app-wide flags and the language tags App.attachBaseContext passes to LocaleUtils.localize.
 */
package eu.syrelio;

public final class AppConstants {
	public static final boolean ENABLED = Boolean.parseBoolean("true");
	public static final boolean DISABLED = Boolean.parseBoolean("false");

	public static final String[] SUPPORTED_LANGUAGES = {
			"cs",
			"da",
			"de",
			"el",
			"en",
			"fr",
			"nl",
			"nl-BE",
			"sl"
	};
}
