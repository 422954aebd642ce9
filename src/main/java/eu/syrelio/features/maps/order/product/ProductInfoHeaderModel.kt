/*
 * Renders a header with up to two info texts and one icon in an Epoxy list, taking both from the
 * passenger and product infos. bind writes the texts first and then picks the icon from the same
 * filtered list.
 */
package eu.syrelio.features.maps.order.product

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.ProductInfo
import eu.syrelio.imageloader.GlideRequestManagers

/**
 * Equality covers both infos, since they are the data class's constructor properties.
 */
data class ProductInfoHeaderModel(
        private val productInfo: ProductInfo?,
        private val passengerInfo: ProductInfo?
) : EpoxyModelWithHolder<ProductInfoHeaderModel.ProductInfoHeaderHolder>() {

    override fun bind(holder: ProductInfoHeaderHolder) {
        super.bind(holder)

        // Nulls are dropped and passenger info comes first. value2 is cleared unless both infos
        // are present.
        val infos = listOfNotNull(passengerInfo, productInfo)
                .apply {
                    if (isNotEmpty()) holder.value1.text = get(0).text
                    holder.value2.text = if (size > 1) get(1).text else ""
                }

        // The first icon found across the infos in order is used, so a passenger icon wins over
        // any product icon; with no icons the view is hidden and Glide is given null.
        infos.flatMap { it.icons }
                .firstOrNull()
                .also {
                    holder.icon.visibility = if (it != null) View.VISIBLE else View.GONE
                    GlideRequestManagers.getRequestManager(holder.icon).load(it).into(holder.icon)
                }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_products_product_info
    }

    override fun createNewHolder(): ProductInfoHeaderHolder {
        return ProductInfoHeaderHolder()
    }

    class ProductInfoHeaderHolder : EpoxyHolder() {
        lateinit var value1: TextView
        lateinit var value2: TextView
        lateinit var icon: ImageView

        override fun bindView(view: View) {
            icon = view.findViewById(ViewIds.icon)
            value1 = view.findViewById(ViewIds.value1)
            value2 = view.findViewById(ViewIds.value2)
        }
    }
}
