package eu.syrelio.common;

import java.util.Locale;

import eu.syrelio.App;

/**
 * The language the app runs in, in the forms the backend and the analytics expect.
 */
public class LanguageHelper {

	/**
	 * The two-letter language code of the app's locale, e.g. "de".
	 */
	public String getDefaultLanguageIso2Code() {
		return appLocale().getLanguage();
	}

	/**
	 * The app's locale as a BCP 47 language tag, e.g. "de-AT".
	 */
	public String getLocale() {
		return bcp47LanguageTag(appLocale());
	}

	public static String bcp47LanguageTag(Locale locale) {
		return locale.toLanguageTag();
	}

	/**
	 * The locale of the app's resources, which App localizes at start; the default locale until
	 * the app is created.
	 */
	private static Locale appLocale() {
		App app = App.getInstance();
		return app != null ? LocaleUtils.getLocale(app.getResources().getConfiguration()) : Locale.getDefault();
	}
}
