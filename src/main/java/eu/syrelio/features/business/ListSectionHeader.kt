/*
 * An Epoxy model that shows a section title in a business list. Epoxy creates the holder, whose
 * bindView looks up the TextView once, and each bind then fills it. Equality and hash depend only
 * on the name, so Epoxy's diffing treats two headers with the same name as unchanged.
 */
package eu.syrelio.features.business

import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.text.Text

internal class ListSectionHeader(private val name: Text) :
  EpoxyModelWithHolder<ListSectionHeader.ListSectionHeaderHolder>() {

  override fun getDefaultLayout() = R.layout.item_business_section_header

  override fun bind(holder: ListSectionHeaderHolder) {
    super.bind(holder)

    // The Text is resolved against the view's own context on every bind.
    holder.text.text = name.resolve(holder.text.context)
  }

  override fun createNewHolder(): ListSectionHeaderHolder {
    return ListSectionHeaderHolder()
  }

  class ListSectionHeaderHolder : EpoxyHolder() {
    lateinit var text: TextView

    override fun bindView(itemView: View) {
      text = itemView.findViewById(ViewIds.text)
    }
  }

  override fun equals(other: Any?) = when {
    this === other -> true
    other !is ListSectionHeader -> false
    name != other.name -> false
    else -> true
  }

  override fun hashCode(): Int {
    return name.hashCode()
  }

  override fun toString(): String {
    return "ListSectionHeader(name=$name)"
  }
}
