/*
 * Binds region rows: each shows the country named in that locale's own language, and a tap passes
 * the full locale to the callback.
 */
package eu.syrelio.features.settings.locale

import kotlinx.android.synthetic.main.item_locale.view.*
import java.util.Locale

class RegionListAdapter(
        private val locales: List<Locale>,
        private val onLocaleSelected: (Locale) -> Unit
) : LocaleListAdapter(locales) {
    override fun onBindViewHolder(holder: LocaleViewHolder, position: Int) {
        val locale = locales[position]

        holder.itemView.locale.text =
                locale.getDisplayCountry(locale).capitalize()

        holder.itemView.setOnClickListener {
            onLocaleSelected(locale)
        }
    }

}
