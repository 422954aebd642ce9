/*
 * Describes one Epoxy list row for an address: an icon, a main text and a secondary text, with an
 * optional action run on click. The holder finds the three views once per inflated view. Bind
 * fills them, tints or untints the icon, and hides the secondary line when it is empty. Equality
 * and hash cover the text, subtext, icon and tint flag, but not the action.
 */
package eu.syrelio.features.maps.address

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import at.austrosoft.t4me.MB_DTMTaxi.R

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

import eu.syrelio.ViewIds
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

class AddressModel(private val text: Text,
                   private val subtext: Text,
                   @DrawableRes private val iconRes: Int = 0,
                   private val tinted: Boolean = false,
                   val action: (() -> Unit)? = null) : EpoxyModelWithHolder<AddressModel.Holder>() {

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.icon.setImageResource(iconRes)
        if(tinted) {
            val color = ContextCompat.getColor(holder.icon.context, R.color.light_icon_tint)
            holder.icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        } else {
            // Recycled holders may still carry a tint from an earlier tinted row, so the filter is
            // cleared whenever tinted is false.
            holder.icon.setColorFilter(null)
        }

        holder.text.bindText(text)
        holder.subtext.bindText(subtext)

        // The check reads the view's text after binding, so only what is actually displayed
        // counts. A blank subtext is set to GONE and gives up its space.
        holder.subtext.visibility = if (holder.subtext.text.isNotBlank()) View.VISIBLE else View.GONE

        // The listener is rebound each time so a reused view calls this model's action. A null
        // action leaves a clickable row that does nothing.
        holder.view.setOnClickListener { action?.invoke() }
    }

    override fun createNewHolder(): Holder = Holder()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AddressModel

        if (text != other.text) return false
        if (subtext != other.subtext) return false
        if (iconRes != other.iconRes) return false
        return tinted == other.tinted
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + subtext.hashCode()
        result = 31 * result + iconRes
        result = 31 * result + tinted.hashCode()
        return result
    }

    @LayoutRes
    override fun getDefaultLayout(): Int = R.layout.item_list_address

    class Holder : EpoxyHolder() {

        lateinit var view: View
        lateinit var icon: ImageView
        lateinit var text: TextView
        lateinit var subtext: TextView

        override fun bindView(itemView: View) {
            view = itemView
            icon = itemView.findViewById(ViewIds.icon)
            text = itemView.findViewById(ViewIds.text)
            subtext = itemView.findViewById(ViewIds.subtext)
        }
    }

}
