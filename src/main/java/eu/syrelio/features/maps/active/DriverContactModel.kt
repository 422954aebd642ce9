/*
 * Epoxy model that binds a driver's licence plate, car colour and make, and call and message
 * buttons into the contact row layout. Each button is shown only when the DriverInfo allows that
 * action. Its click goes to a callback set through the fluent setters, which return the model so
 * calls can be chained.
 */
package eu.syrelio.features.maps.active

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.common.extensions.joinNonEmpty
import eu.syrelio.customviews.order.driverinfo.DriverInfo

class DriverContactModel(private val driverInfo: DriverInfo) : EpoxyModelWithHolder<DriverContactModel.DriverContactHolder>() {

    private var onCallClick: (() -> Unit)? = null
    private var onMessageClick: (() -> Unit)? = null

    override fun bind(holder: DriverContactHolder) {
        super.bind(holder)
        holder.license.text = driverInfo.licensePlate
        val car = driverInfo.car
        holder.info.text = joinNonEmpty(car.color, car.make)
        with(holder.actionCall) {
            visibility = if (driverInfo.canCall) View.VISIBLE else View.GONE
            // The listener reads onCallClick at click time, so a callback set after bind still
            // applies to the bound view, and a null callback turns the click into a no-op.
            setOnClickListener { onCallClick?.invoke() }
        }
        with(holder.actionMessage) {
            visibility = if (driverInfo.canMessage) View.VISIBLE else View.GONE
            setOnClickListener { onMessageClick?.invoke() }
        }
    }

    override fun getDefaultLayout() = R.layout.item_driver_info_contact

    override fun createNewHolder() = DriverContactHolder()

    fun setOnCallClick(onCallClick: (() -> Unit)?): DriverContactModel {
        this.onCallClick = onCallClick
        return this
    }

    fun setOnMessageClick(onMessageClick: (() -> Unit)?): DriverContactModel {
        this.onMessageClick = onMessageClick
        return this
    }

    /**
     * The fields are lateinit and are filled in bindView; reading them before Epoxy calls bindView
     * throws.
     */
    class DriverContactHolder : EpoxyHolder() {
        lateinit var license: TextView
        lateinit var info: TextView
        lateinit var actionMessage: View
        lateinit var actionCall: View

        override fun bindView(itemView: View) {
            license = itemView.findViewById(ViewIds.license_plate)
            info = itemView.findViewById(ViewIds.info)
            actionMessage = itemView.findViewById<ImageButton>(ViewIds.action_message)
            actionCall = itemView.findViewById<ImageButton>(ViewIds.action_call)
        }
    }
}
