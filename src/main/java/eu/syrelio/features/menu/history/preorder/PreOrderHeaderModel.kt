/*
 * Renders a pre-order header as an Epoxy model: a product row with name, icon and timing, start
 * and destination address previews, and a trip info block. The holder looks its views up once in
 * bindView, and bind then fills them from the immutable PreOrderHeader. Click listeners are stored
 * through fluent setters and attached during bind, so they must be set before binding. Model
 * equality covers only the header and the pickup-hint flag.
 */
package eu.syrelio.features.menu.history.preorder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.ViewIds
import eu.syrelio.common.DotIndicatorDrawable
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.common.removeOnClickListener
import eu.syrelio.common.updateOnClickListener
import eu.syrelio.customviews.Divider
import eu.syrelio.features.maps.order.AddressPreviewView
import eu.syrelio.features.maps.order.OrderAddress
import eu.syrelio.features.orderdraft.DistancePriceFormatter
import eu.syrelio.imageloader.GlideRequestManagers
import eu.syrelio.resource.Resource
import java.text.NumberFormat
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class PreOrderHeaderModel(
    private val header: PreOrderHeader,
    private val showPickupHint: Boolean
) : EpoxyModelWithHolder<PreOrderHeaderModel.PreOrderHeaderHolder>() {
    /**
     * Attached only while the start address is an OrderAddress.Variable; not part of equals or
     * hashCode.
     */
    private var startClickListener: (() -> Unit)? = null
    private var destinationClickListener: (() -> Unit)? = null
    /**
     * Integer formatter for the default locale, used only to format the trip duration.
     */
    private val numberFormat = NumberFormat.getIntegerInstance()

    /**
     * Only Variable addresses get the listener; any other address kind calls
     * removeOnClickListener, which matters because holder views are reused across bindings.
     */
    private fun bindAddressPreview(
        address: OrderAddress,
        view: AddressPreviewView,
        listener: (() -> Unit)?
    ) {
        if (address is OrderAddress.Variable) {
            view.updateOnClickListener(listener)
        } else {
            view.removeOnClickListener()
        }
    }

    override fun bind(holder: PreOrderHeaderHolder) {
        super.bind(holder)

        holder.productName.text = header.product.name
        holder.productInfo.text = header.product.info
        // Null or empty info collapses the row with GONE rather than leaving blank space.
        holder.productInfo.visibility =
            if (header.product.info.isNotNullOrEmpty()) View.VISIBLE else View.GONE

        GlideRequestManagers.getRequestManager(holder.icon).load(header.product.icon).into(holder.icon)

        val destinationAddress = header.destination.address
        // Without a destination address, the dots and destination icon are dimmed to 40% opacity.
        holder.destinationViews.forEach {
            it.alpha = if (destinationAddress != null) 1f else .4f
        }

        // Both values are required; when this is false the loop hides the separator and all four
        // info text views, and because the distanceInfo block below is skipped when distanceInfo
        // is null, those views stay hidden.
        val showInfo = destinationAddress != null && header.distanceInfo != null
        holder.infoViews.forEach {
            it.visibility = if (showInfo) View.VISIBLE else View.GONE
        }

        holder.start.showDescription = showPickupHint
        header.start.address?.let { address ->
            holder.start.address = Resource.Success(address)
        } ?: run {
            holder.start.address = Resource.Empty()
        }

        destinationAddress?.let { address ->
            holder.destination.address = Resource.Success(address)
        } ?: run {
            holder.destination.address = Resource.Empty()
        }

        // Text is set only when a minimum pickup time exists; otherwise the visibility rule below
        // hides the view.
        header.product.minPickupTimeMinutes?.let { minPickupTime ->
            holder.productWaitTime.text = holder.productWaitTime.context.getString(
                R.string.order_header_wait_time, minPickupTime
            )
        }

        var departureTime: LocalDateTime? = header.product.departureTime
        val distanceAvailableTripDuration: Int? = header.distanceInfo?.duration
        // An arrival time needs a trip duration plus either a fixed departure time or a minimum
        // pickup time.
        val showArrivalTime =
            (header.product.minPickupTimeMinutes != null || departureTime != null) &&
                    distanceAvailableTripDuration != null

        if (showArrivalTime) {
            // Without a fixed departure time, departure is now plus the minimum pickup time
            if (departureTime == null) {
                departureTime = LocalDateTime.now()
                    .plusMinutes(header.product.minPickupTimeMinutes!!)
            }

            // Both values are non-null here because showArrivalTime checked them. Example: no
            // departure time, min pickup 10, duration 25, now 14:00 gives departure 14:10 and
            // arrival 14:35, shown in the locale's short time style.
            val arrivalTime = departureTime!!.plusMinutes(distanceAvailableTripDuration!!.toLong())
                .format(
                    DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                )
            holder.productArrivalTime.text = holder.productArrivalTime.context.getString(
                R.string.order_header_arrival_time, arrivalTime
            )
        }

        holder.productArrivalTime.visibility = if (showArrivalTime) View.VISIBLE else View.GONE

        // INVISIBLE keeps the wait-time slot's space when only the arrival time shows. Example:
        // departure time set, min pickup null, duration 20 gives wait INVISIBLE and arrival
        // VISIBLE.
        holder.productWaitTime.visibility = when {
            header.product.minPickupTimeMinutes != null -> View.VISIBLE
            showArrivalTime -> View.INVISIBLE
            else -> View.GONE
        }

        // The listener fields are read here at bind time, so a setter called after bind has no
        // effect until the next bind.
        bindAddressPreview(
            header.start,
            holder.start,
            startClickListener
        )
        bindAddressPreview(
            header.destination,
            holder.destination,
            destinationClickListener
        )

        header.distanceInfo?.let {
            with(holder.duration.context) {
                val duration = it.duration

                // This runs after the infoViews loop, so showInfo and the duration check decide the
                // final visibility. A duration of 0 or below hides it.
                holder.duration.visibility = if (showInfo && duration > 0) View.VISIBLE else View.GONE
                if (duration > 0) {
                    holder.duration.text = getString(
                        R.string.order_duration,
                        numberFormat.format(duration)
                    )
                }
                // A distance of 0.0 or below leaves the text unchanged and hides the view on the
                // next line.
                if (it.distance > 0.0) {
                    holder.distance.text = getString(
                        R.string.station_selection__caption_distance_km,
                        it.distance
                    )
                }
                holder.distance.visibility = if (showInfo && it.distance > 0.0) View.VISIBLE else View.GONE

                // The formatter receives the context and the whole distance info; a null result
                // hides the price view.
                val price = DistancePriceFormatter.formatDistancePrice(this, it)
                holder.price.text = price
                holder.price.visibility = if (showInfo && price != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The info view is hidden when the block as a whole is hidden or when there is no
                // information text.
                holder.info.visibility = if (!showInfo || it.information == null) View.GONE else View.VISIBLE
                holder.info.text = it.information
            }
        }
    }

    override fun getDefaultLayout() = R.layout.item_pre_order_header

    override fun createNewHolder() = PreOrderHeaderHolder()

    /**
     * Returns this so the setter can be chained while building models; the listener takes effect
     * on the next bind.
     */
    fun setOnDestinationClickListener(listener: (() -> Unit)?): PreOrderHeaderModel {
        this.destinationClickListener = listener
        return this
    }

    fun setOnStartClickListener(listener: (() -> Unit)?): PreOrderHeaderModel {
        this.startClickListener = listener
        return this
    }

    /**
     * Epoxy compares models with equals to decide whether to rebind, so a change that affects only
     * the listeners is not treated as a model change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreOrderHeaderModel) return false

        if (header != other.header) return false
        if (showPickupHint != other.showPickupHint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        // Combines the header hash with the flag using the usual 31 multiplier, consistent with
        // equals.
        result = 31 * result + (if (showPickupHint) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PreOrderHeaderModel(header=$header, showPickupHint=$showPickupHint)"
    }

    /**
     * Caches the header's views so bind avoids repeated lookups.
     */
    class PreOrderHeaderHolder : EpoxyHolder() {
        lateinit var start: AddressPreviewView
        lateinit var destination: AddressPreviewView
        lateinit var duration: TextView
        lateinit var distance: TextView
        lateinit var price: TextView
        lateinit var info: TextView
        lateinit var productWaitTime: TextView
        lateinit var productArrivalTime: TextView
        lateinit var productName: TextView
        lateinit var productInfo: TextView
        lateinit var icon: ImageView
        /**
         * The dots and destination icon, dimmed together when no destination address exists.
         */
        lateinit var destinationViews: Array<View>
        /**
         * The separator plus the duration, distance, price and info views, hidden together when
         * trip info is unavailable.
         */
        lateinit var infoViews: Array<View>

        /**
         * Runs when the holder is created for an inflated view; every later bind reuses these
         * references.
         */
        override fun bindView(itemView: View) {
            productName = itemView.findViewById(ViewIds.product_name)
            productInfo = itemView.findViewById(ViewIds.product_info)
            duration = itemView.findViewById(ViewIds.tvDuration)
            price = itemView.findViewById(ViewIds.tvPrice)
            distance = itemView.findViewById(ViewIds.tvDistance)
            info = itemView.findViewById(ViewIds.tvInformation)
            start = itemView.findViewById(ViewIds.start_address)
            destination = itemView.findViewById(ViewIds.destination_address)
            destinationViews = arrayOf(
                itemView.findViewById<ImageView>(ViewIds.dots),
                itemView.findViewById<ImageView>(ViewIds.destination_icon)
            )
            productWaitTime = itemView.findViewById(ViewIds.product_wait_time)
            productArrivalTime = itemView.findViewById(ViewIds.product_arrival_time)
            icon = itemView.findViewById(ViewIds.icon)

            // Must come after duration, distance, price and info are assigned, since reading an
            // unset lateinit property throws.
            infoViews = arrayOf(
                itemView.findViewById<Divider>(ViewIds.separator),
                duration,
                distance,
                price,
                info
            )

            // The dots drawable is set once per holder here rather than on every bind.
            itemView.findViewById<ImageView>(ViewIds.dots)
                .setImageDrawable(
                    DotIndicatorDrawable(itemView.findViewById<ImageView>(ViewIds.dots).resources)
                )
        }
    }
}
