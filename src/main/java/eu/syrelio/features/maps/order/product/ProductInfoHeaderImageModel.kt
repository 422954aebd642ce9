/*
 * Renders a header card with a background image and up to two text lines in an Epoxy list. bind
 * loads the image and fills the lines from the non-blank passenger and product texts. It also
 * applies the click listener given earlier through setOnClickListener and shows or hides the icon
 * according to showIcon.
 */
package eu.syrelio.features.maps.order.product

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.common.updateOnClickListener
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.text.Text
import eu.syrelio.text.bindText

/**
 * Equality, as a data class, ignores clickListener because it is not a constructor parameter.
 */
data class ProductInfoHeaderImageModel(
        private val productInfo: Text,
        private val passengerInfo: Text,
        private val backgroundImage: String?,
        private val showIcon: Boolean = false
) : EpoxyModelWithHolder<ProductInfoHeaderImageModel.ProductInfoHeaderImageHolder>() {

    private var clickListener: (() -> Unit)? = null

    override fun bind(holder: ProductInfoHeaderImageHolder) {
        super.bind(holder)

        // Shows menu_background as the placeholder while the image loads.
        GlideRequestManagers.getRequestManager(holder.background)
                .load(backgroundImage)
                .placeholder(R.drawable.menu_background)
                .into(holder.background)

        // Passenger text goes first and blank texts are dropped, so a blank passenger moves the
        // product text into value1 and hides value2.
        listOf(passengerInfo, productInfo)
                .filterNot { it is Text.Blank }
                .apply {
                    if (isNotEmpty()) holder.value1.bindText(get(0))

                    if (size > 1) {
                        holder.value2.bindText(get(1))
                        holder.value2.visibility = View.VISIBLE
                    } else {
                        holder.value2.visibility = View.GONE
                    }
                }

        // Reapplied on every bind, passing null when setOnClickListener was never called.
        holder.view.updateOnClickListener(clickListener)

        // Set on every bind so a recycled view does not keep the previous row's icon visibility.
        holder.icon.visibility = if (showIcon) View.VISIBLE else View.GONE
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_products_product_info_image
    }

    override fun createNewHolder(): ProductInfoHeaderImageHolder {
        return ProductInfoHeaderImageHolder()
    }

    fun setOnClickListener(onClickListener: () -> Unit): ProductInfoHeaderImageModel {
        this.clickListener = onClickListener
        return this
    }

    class ProductInfoHeaderImageHolder : EpoxyHolder() {
        lateinit var view: View
        lateinit var value1: TextView
        lateinit var value2: TextView
        lateinit var icon: View
        lateinit var background: ImageView

        override fun bindView(view: View) {
            this.view = view
            value1 = view.findViewById(ViewIds.value1)
            value2 = view.findViewById(ViewIds.value2)
            icon = view.findViewById<ImageView>(ViewIds.icon)
            background = view.findViewById(ViewIds.info_background)
        }
    }
}
