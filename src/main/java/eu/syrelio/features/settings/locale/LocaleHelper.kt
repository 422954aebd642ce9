/*
 * Locale helpers for the picker: a default locale with an English fallback, and the platform's
 * available locales narrowed to the supported language codes.
 */
package eu.syrelio.features.settings.locale

import android.content.Context
import eu.syrelio.AppConstants
import eu.syrelio.common.LocaleUtils
import java.util.Locale

object LocaleHelper {

    /**
     * Uses the configuration locale, but switches to English when LocaleUtils.isLocaleSupported returns
     * false.
     */
    fun defaultLocale(newBase: Context): Locale {
        var default = LocaleUtils.getLocale(newBase.resources.configuration)
        val english = Locale("en")
        if (!LocaleUtils.isLocaleSupported(english, AppConstants.SUPPORTED_LANGUAGES, default)) {
            default = english
        }

        return default
    }

    /**
     * Merge-style walk, with available locales sorted here and the iterator only moving forward,
     * so supportedLocales must be in ascending order. Example: supported [de, en] and available
     * de_AT, en_US, fr_FR give de_AT and en_US, and the walk stops at fr.
     */
    fun filterSupportedLocales(availableLocales: Array<Locale>, supportedLocales: Array<String>): List<Locale> {
        val locales = ArrayList<Locale>()
        val localeIterator = supportedLocales.iterator()
        var supportedLocale = Locale.ROOT
        // Locales with a variant are skipped. The walk starts from Locale.ROOT, whose empty
        // language makes the first non-empty language pull the first supported code.
        for (locale in availableLocales.sortedBy { it.language }.asSequence().filter { it.variant == "" }) {
            // go to the next supported locale as long as we haven't reached the current locale
            while (locale.language > supportedLocale.language) {
                if (!localeIterator.hasNext()) {
                    // Once the supported codes run out, no later available locale can match.
                    return locales
                }
                supportedLocale = Locale(localeIterator.next())
            }

            if (locale.language == supportedLocale.language) {
                locales.add(locale)
            }
        }

        return locales
    }
}
