/*
 * Binds language rows: each row shows a language named in that language, the Locale.ROOT row shows
 * the device default's full name, and a tap passes the row's locale to the callback.
 */
package eu.syrelio.features.settings.locale

import at.austrosoft.t4me.MB_DTMTaxi.R
import kotlinx.android.synthetic.main.item_locale.view.*
import java.util.Locale

class LanguageListAdapter(
        private val locales: List<Locale>,
        private val deviceDefault: Locale,
        private val onLanguageSelected: (Locale) -> Unit
) : LocaleListAdapter(locales) {

    override fun onBindViewHolder(holder: LocaleViewHolder, position: Int) {
        // Reads the constructor list, the same one whose size the base class reports.
        val locale = locales[position]

        val label = if (locale == Locale.ROOT) {
            holder.itemView.context.getString(R.string.settings_change_language_language_device_default, deviceDefault.getDisplayName(deviceDefault).capitalize())
        } else {
            locale.getDisplayLanguage(locale).capitalize()
        }

        holder.itemView.locale.text = label

        holder.itemView.setOnClickListener {
            onLanguageSelected(locale)
        }
    }
}
