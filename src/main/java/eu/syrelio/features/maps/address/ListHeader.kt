/*
 * Epoxy model that shows one Text in an item_list_header row, and HeaderDividerDecoration
 * identifies headers by that layout as the view type.
 */
package eu.syrelio.features.maps.address

import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

class ListHeader(private val text: Text) : EpoxyModelWithHolder<ListHeader.ListHeaderHolder>() {

    override fun bind(holder: ListHeaderHolder) {
        super.bind(holder)
        holder.text.bindText(text)
    }

    override fun getDefaultLayout() = R.layout.item_list_header

    override fun createNewHolder() = ListHeaderHolder()

    /**
     * Comparing text on top of the base model fields lets Epoxy's diffing rebind a header whose
     * text changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ListHeader
        return text == other.text
    }

    /**
     * Mixes text into the base hash so that it agrees with equals.
     */
    override fun hashCode(): Int = (super.hashCode() * 31) + text.hashCode()

    class ListHeaderHolder : EpoxyHolder() {
        lateinit var text: TextView

        // Epoxy calls this before bind, so text is set by the time bind uses it.
        override fun bindView(itemView: View) {
            text = itemView.findViewById(ViewIds.text)
        }
    }
}
