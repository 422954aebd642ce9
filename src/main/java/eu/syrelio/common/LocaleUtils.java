package eu.syrelio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

/**
 * Helper class for locale manipulation.
 */
public class LocaleUtils {
	/**
	 * Returns the list with the locale first and the other base locales in their order, without
	 * duplicates. For example, [de, en] plus en gives [en, de], and plus fr gives [fr, de, en].
	 */
	private static LocaleList prependLocale(Locale locale, LocaleList list) {
		Locale result[];

		int containsLocale = list.indexOf(locale);

		// The size stays the same when the locale is already present, since it moves from its old
		// slot; otherwise one extra slot is needed.
		if (containsLocale >= 0) {
			result = new Locale[list.size()];
		} else {
			result = new Locale[list.size() + 1];
		}

		result[0] = locale;

		// k starts at 1 because slot 0 already holds the prepended locale.
		for (int i = 0, k = 1; i < list.size(); i++) {
			Locale currentLocale = list.get(i);
			if (!currentLocale.equals(locale)) {
				result[k++] = currentLocale;
			}
		}

		return new LocaleList(result);
	}

	/**
	 * Get locale from android configuration.
	 *
	 * Accounts for android versions.
	 *
	 * @param config android configuration
	 * @return the locale
	 */
	public static Locale getLocale(Configuration config) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return config.getLocales().get(0);
		} else {
			return config.locale;
		}
	}

	/**
	 * Gets the locale set by the user.
	 *
	 * @param context android context
	 * @return the locale or {@code null} if no locale has been set yet
	 */
	public static Locale getOverrideLocale(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// saveLocale stores this as "language;country;variant".
		String overrideString = preferences.getString("override_locale", null);

		if (overrideString == null) {
			// no override
			return null;
		}

		// keep trailing empty parts (empty country or variant)
		String[] overrideParts = overrideString.split(";", -1);

		// saveLocale always writes three parts, so the third part is present for values it stored.
		return new Locale(
			overrideParts[0],
			overrideParts[1],
			overrideParts.length == 3 ? overrideParts[2] : ""
		);
	}

	/**
	 * Check if the system locale is supported and takes precedence over the requested locale.
	 *
	 * @param requested     requested locale
	 * @param supported     other supported locales
	 * @param systemDefault system locale
	 * @return the system locale should be used
	 */
	public static boolean isLocaleSupported(Locale requested, String[] supported, Locale systemDefault) {
		// An exact match with the requested locale counts as supported straight away.
		if (systemDefault.equals(requested)) {
			return true;
		}
		Locale systemOverride = LocaleListCompat.create(systemDefault, requested).getFirstMatch(supported);
		// True only when the best match is a locale other than the requested one.
		return systemOverride != null && !systemOverride.equals(requested);
	}

	private static Configuration createConfiguration(Configuration base, Locale locale) {
		final Configuration config = new Configuration();

		// From N onward, the whole list is rebuilt with the chosen locale first, and the others
		// stay as fallbacks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			applyLocales(locale, config, base.getLocales());
		} else {
			applyLocale(locale, config);
		}

		return config;
	}

	public static void saveLocale(Context context, Locale locale) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();

		if (locale == null) {
			editor.remove("override_locale");
		} else {
			// Empty parts still get their separators, so plain German is stored as "de;;". That is
			// why the reader splits with limit -1.
			editor.putString("override_locale", locale.getLanguage() + ';' + locale.getCountry() + ';' + locale.getVariant());
		}

		// commit writes synchronously, so the value is stored before this returns.
		editor.commit();
	}

	private static void applyLocale(Locale locale, Configuration config) {
		// This also changes the JVM default locale, which affects formatting that uses
		// Locale.getDefault().
		Locale.setDefault(locale);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
	}

	private static void applyLocales(Locale locale, Configuration config, LocaleList base) {
		LocaleList newList = prependLocale(locale, base);

		// This changes the process-wide default list, not only this configuration.
		LocaleList.setDefault(newList);
		config.setLocales(newList);
	}


	private static Context createLocalizedContext(Context context, Configuration base, Locale locale) {
		Configuration config = createConfiguration(base, locale);

		Resources resources = context.getResources();

		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Resources.getSystem().updateConfiguration(config, displayMetrics);

		// From API 17, a new context carries the configuration; older versions change the source's
		// resources in place and return the same context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return context.createConfigurationContext(config);
		} else {
			resources.updateConfiguration(config, displayMetrics);
			return context;
		}
	}

	/**
	 * Localize the context, based on user preference.
	 * I.e. if no locale has been set yet, the system locale will be used (if available).
	 *      if the locale has been set by the user, the locale will be overridden.
	 *
	 * @param source         source context
	 * @param defaultLocale  the default locale
	 * @param availableTags  locales that are available
	 * @return the localized context
	 */
	public static Context localize(Context source, String defaultLocale, String[] availableTags) {
		Configuration original = source.getResources().getConfiguration();

		Locale currentLocale = getLocale(original);
		Locale override = getOverrideLocale(source);

		timber.log.Timber.d("User locale: %s", currentLocale);

		// The default locale is built from a language tag only, with no country or variant.
		Locale defaultLocaleObj = new Locale(defaultLocale);

		// if no override is set and the user's system locale is supported,
		// the system locale should be used.
		if (override == null && isLocaleSupported(defaultLocaleObj, availableTags, currentLocale)) {
			// no override
			timber.log.Timber.d("User locale used. %s", currentLocale);
			// The source context is returned unchanged, with no configuration applied.
			return source;
		}

		Locale localized;

		// if the locale has been overridden previously, use that override
		if (override != null) {
			localized = override;
		} else {
			// othwise use the defaults
			localized = defaultLocaleObj;
		}

		timber.log.Timber.d("Overriding as %s", defaultLocaleObj);

		return createLocalizedContext(source, original, localized);
	}
}
