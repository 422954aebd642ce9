/*
 * Shared base for the locale adapters: it inflates item_locale rows into LocaleViewHolder and
 * leaves binding to subclasses. The diff callback treats locales with equal language, country and
 * variant as the same item, and their contents as always equal.
 */
package eu.syrelio.features.settings.locale

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import at.austrosoft.t4me.MB_DTMTaxi.R
import java.util.Locale

abstract class LocaleListAdapter(
        private val locales: List<Locale>
) : ListAdapter<Locale, LocaleViewHolder>(object : DiffUtil.ItemCallback<Locale>() {
    override fun areItemsTheSame(oldItem: Locale, newItem: Locale) =
            oldItem.language == newItem.language &&
                    oldItem.country == newItem.country &&
                    oldItem.variant == newItem.variant

    override fun areContentsTheSame(oldItem: Locale, newItem: Locale) = true
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocaleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_locale, parent, false)

        return LocaleViewHolder(view)
    }

    // The count comes from the constructor list, not from a list submitted to ListAdapter.
    override fun getItemCount(): Int = locales.size
}
