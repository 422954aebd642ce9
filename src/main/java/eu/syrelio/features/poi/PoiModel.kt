/*
 * Renders one address as a clickable row with a title and subtitle, using a holder that looks up
 * its views once. Equality and hashCode cover the base model state and the address, so Epoxy can
 * tell unchanged rows from changed ones even though each build creates a fresh click lambda.
 */
package eu.syrelio.features.poi

import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.Address
import eu.syrelio.customviews.imageview.TaxiImageView

data class PoiModel (
        private val address: Address,
        val onClick: (() -> Unit)?

) : EpoxyModelWithHolder<PoiModel.PoiViewHolder>()

{
    override fun createNewHolder(): PoiViewHolder = PoiViewHolder()
    override fun getDefaultLayout(): Int = R.layout.item_poi

    override fun bind(holder: PoiViewHolder) {
        super.bind(holder)
        val titleAddress = address.addressLines
        // The first address line is the title and the second the subtitle; with fewer lines
        // getOrNull gives null and that TextView shows nothing.
        holder.text.text = titleAddress.firstOrNull()
        holder.subtext.text = titleAddress.getOrNull(1)
        holder.view.setOnClickListener { onClick?.invoke() }
    }

    // onClick is left out of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Lets EpoxyModel compare its own state, such as the id, before the address is compared.
        if (!super.equals(other)) return false

        other as PoiModel

        return address == other.address
    }

    /**
     * Combines the same fields as equals so that equal models hash equally.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + address.hashCode()

    class PoiViewHolder : EpoxyHolder() {

        lateinit var text: TextView
        lateinit var subtext: TextView
        lateinit var view: View
        override fun bindView(itemView: View) {

            view = itemView

            itemView.findViewById<TaxiImageView>(ViewIds.ivIcon)
            text = itemView.findViewById<TextView>(ViewIds.tvTitle)
            subtext = itemView.findViewById<TextView>(ViewIds.tvSubtitle)
            itemView.findViewById<TextView>(ViewIds.tvNotAllowedZip)
        }
    }
}
