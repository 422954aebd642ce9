/*
 * Epoxy model for the large driver card. It loads the driver photo as a circle with a profile
 * placeholder, shows the headquarter and name, and offers an add-favourite button only for drivers
 * not yet marked as favourite. Equality covers the base model state and the DriverInfo, which
 * Epoxy uses to tell whether the card changed.
 */
package eu.syrelio.features.maps.active

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.customviews.order.driverinfo.DriverInfo
import eu.syrelio.imageloader.GlideRequestManagers

class DriverModel(private val driverInfo: DriverInfo) : EpoxyModelWithHolder<DriverModel.DriverDetailsHolder>() {

    private var onMakeFavoriteClick: (() -> Unit)? = null

    override fun bind(holder: DriverDetailsHolder) {
        super.bind(holder)
        with(holder) {
            image.let {
                GlideRequestManagers.getRequestManager(it)
                        .load(driverInfo.driverImage)
                        .placeholder(R.drawable.icon_profile)
                        .circleCrop()
                        .into(it)
            }
            headQuarter.text = driverInfo.headquarter
            name.text = driverInfo.name
            actionMakeFavorite.run {
                visibility = if (driverInfo.isFavorite) View.GONE else View.VISIBLE
                // The callback is read when the click happens, so a null or later-set callback
                // takes effect without rebinding.
                setOnClickListener { onMakeFavoriteClick?.invoke() }
            }
        }
    }

    override fun getDefaultLayout() = R.layout.custom_driver_info_layout_big

    override fun createNewHolder() = DriverDetailsHolder()

    fun setOnMakeFavoriteClick(onMakeFavoriteClick: (() -> Unit)?) = apply {
        this.onMakeFavoriteClick = onMakeFavoriteClick
    }

    /**
     * The click callback is left out of equals and hashCode, so two models with equal DriverInfo
     * compare equal even when their callbacks differ.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The base EpoxyModel state must also match before DriverInfo is compared.
        if (!super.equals(other)) return false

        other as DriverModel

        if (driverInfo != other.driverInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Combines the base hash with the DriverInfo hash using the usual multiplier of 31, in
        // line with the fields that equals compares.
        result = 31 * result + driverInfo.hashCode()
        return result
    }

    class DriverDetailsHolder : EpoxyHolder() {
        lateinit var image: ImageView
        lateinit var headQuarter: TextView
        lateinit var name: TextView
        lateinit var actionMakeFavorite: View

        override fun bindView(itemView: View) {
            image = itemView.findViewById(ViewIds.driver_image)
            headQuarter = itemView.findViewById(ViewIds.headquarter)
            name = itemView.findViewById(ViewIds.name)
            actionMakeFavorite = itemView.findViewById<Button>(ViewIds.action_add_favorite)
        }
    }
}
