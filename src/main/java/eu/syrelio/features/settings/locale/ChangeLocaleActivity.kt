/*
 * Two-step language picker: it lists the supported languages with a device-default entry first,
 * then lists regions for a language that has several, and saves the chosen locale before
 * restarting the process. selectedLocale records which step is showing, survives recreation
 * through the instance state, and lets back and up return from regions to languages. The default
 * field is filled in attachBaseContext, before onCreate builds the locales map and the first
 * adapter.
 */
package eu.syrelio.features.settings.locale

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.processphoenix.ProcessPhoenix
import eu.syrelio.AppConstants
import eu.syrelio.common.LocaleUtils
import eu.syrelio.common.base.BaseActivity2
import kotlinx.android.synthetic.main.activity_change_locale.*
import ui.decoration.InsetDividerDecoration
import java.text.Collator
import java.util.Locale

class ChangeLocaleActivity : BaseActivity2() {

    /**
     * Non-null only while the region list for that language is shown; null means the language list
     * is shown.
     */
    private var selectedLocale: Locale? = null

    /**
     * Assigned in attachBaseContext, which runs before onCreate, so it is set before showLanguages
     * reads it.
     */
    private lateinit var default: Locale

    /**
     * Keys are language-only locales, values the supported available locales of that language,
     * e.g. key Locale("de") with values such as de and de_AT.
     */
    private lateinit var locales: Map<Locale, List<Locale>>

    /**
     * Returns true when it consumed the navigation by leaving the region list, and false on the
     * language list so the caller falls back to the default behaviour.
     */
    private fun goBackToLanguages(): Boolean {
        if (selectedLocale != null) {
            selectedLocale = null
            showLanguages()

            return true
        }

        return false
    }

    private fun showLanguages() {
        setTitle(R.string.settings_change_language_language_title)
        supportActionBar?.subtitle = null

        // Each language is sorted by its own name in itself, compared with a language-neutral
        // collator.
        val collator = Collator.getInstance(Locale.ROOT)
        // the device default entry comes first, the languages follow in collation order
        val languages = (sequenceOf(Locale.ROOT) + locales.asSequence()
                .map { it.key }
                .sortedWith(compareBy(collator) { it.getDisplayLanguage(it) }))
                .toList()
        // Locale.ROOT serves as the marker for the device-default row.
        recycler_view.adapter = LanguageListAdapter(languages, default, ::languageSelected)
    }

    private fun languageSelected(locale: Locale) {
        selectedLocale = locale

        val collator = Collator.getInstance(locale)
        // The language-only entry has an empty country and is dropped. Locale.ROOT has no key, so
        // it gets an empty list and is saved directly. [fr, fr_FR] leaves one region, which is
        // picked without a second screen. [de, de_AT, de_DE] leaves two, which opens the region
        // list.
        val regions = locales[locale]?.filter { it.country != "" } ?: listOf()
        when {
            regions.isEmpty() -> localeSelected(locale)
            regions.size == 1 -> localeSelected(regions.first())
            else -> {
                // The title names the language in that language.
                title = locale.getDisplayLanguage(locale).capitalize()
                supportActionBar?.subtitle = getString(R.string.settings_change_language_region_title)

                recycler_view.adapter =
                        RegionListAdapter(
                                regions.asSequence().sortedWith(compareBy(collator) { it.getDisplayCountry(it) }).toList(),
                                ::localeSelected
                        )
            }
        }
    }

    private fun localeSelected(locale: Locale) {
        // The device-default choice is stored as null rather than as a locale.
        if (locale == Locale.ROOT) {
            LocaleUtils.saveLocale(this, null)
        } else {
            LocaleUtils.saveLocale(this, locale)
        }

        // Restarts the whole process so that the saved locale applies from the next start.
        ProcessPhoenix.triggerRebirth(this)
    }

    override fun attachBaseContext(newBase: Context) {
        default = LocaleHelper.defaultLocale(newBase)

        super.attachBaseContext(newBase)
    }

    override fun onBackPressed() {
        if (!goBackToLanguages()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_locale)
        setupToolbar()

        locales =
                LocaleHelper.filterSupportedLocales(Locale.getAvailableLocales(), AppConstants.SUPPORTED_LANGUAGES)
                        .groupBy { Locale(it.language) }

        // After recreation, a saved locale reopens that language's region list; null or no bundle
        // reopens the language list.
        selectedLocale = savedInstanceState?.getSerializable(STATE_LOCALE) as Locale?
        val selected = selectedLocale

        when(selected) {
            null -> showLanguages()
            else -> languageSelected(selected)
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(InsetDividerDecoration(resources, ContextCompat.getColor(this, R.color.list_divider)))
    }

    /**
     * Up is consumed only when leaving the region list; otherwise it gets the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
            if (item.itemId == android.R.id.home && goBackToLanguages()) {
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(STATE_LOCALE, selectedLocale)
    }

    companion object {
        const val STATE_LOCALE = "locale"
    }
}
