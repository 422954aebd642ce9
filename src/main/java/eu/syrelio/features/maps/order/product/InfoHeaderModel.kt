/*
 * Epoxy list item that shows an info box's text and its icon. Glide loads the icon, and
 * DrawableTextTarget places it on the same TextView.
 */
package eu.syrelio.features.maps.order.product

import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.OptionInfoBox
import eu.syrelio.imageloader.DrawableTextTarget
import eu.syrelio.imageloader.GlideRequestManagers

/**
 * As a data class, equality follows infoBox, so Epoxy rebinds the item only when the info box
 * changes.
 */
data class InfoHeaderModel(
    private val infoBox: OptionInfoBox
): EpoxyModelWithHolder<InfoHeaderModel.InfoHeaderHolder>() {

    override fun bind(holder: InfoHeaderHolder) {
        super.bind(holder)

        holder.infoText.setText(infoBox.text)

        // The request manager is resolved from the text view. The icon arrives asynchronously,
        // after the text has already been set.
        GlideRequestManagers.getRequestManager(holder.infoText)
            .load(infoBox.icon)
            .into(DrawableTextTarget(holder.infoText, 8, 24f))
    }

    override fun getDefaultLayout() = R.layout.item_products_info

    override fun createNewHolder() = InfoHeaderHolder()

    class InfoHeaderHolder: EpoxyHolder() {

        lateinit var itemView: View
        lateinit var infoText: TextView

        override fun bindView(itemView: View) {
            this.itemView  = itemView
            // Resolved once per holder, so later binds reuse the stored view.
            infoText = itemView.findViewById(ViewIds.info)
        }
    }
}
