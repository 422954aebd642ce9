package eu.syrelio.features.maps.active

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.OptionContact
import eu.syrelio.api.model.order.OptionFavoriteDriver
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.OrderStatus
import eu.syrelio.customviews.order.driverinfo.CarInfo
import eu.syrelio.customviews.order.driverinfo.DriverInfo
import eu.syrelio.customviews.order.driverinfo.DriverInfoLayout
import eu.syrelio.factory.order.OrderPoller
import eu.syrelio.features.maps.ActiveOrdersViewModel
import eu.syrelio.features.maps.MapBaseFragment
import eu.syrelio.features.maps.MapRoute
import eu.syrelio.features.maps.OverlayStatus
import eu.syrelio.injection.Injector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The running order of the user's map: its status and, once assigned, the driver and the car.
 * The order can be cancelled here. A finished order goes on to its rating, a cancelled one back
 * to the products.
 */
class ActiveOrderFragment : MapBaseFragment(), Injector {

    // Written directly by the user component's injector.
    lateinit var taxiApi: TaxiApi
    lateinit var orderPoller: OrderPoller

    val orderId: String
        get() = requireArguments().getString(ARG_ORDER_ID)!!

    /** The routes of the user's map, shared with [eu.syrelio.features.maps.UserMapFragment]. */
    private val activeOrders: ActiveOrdersViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(ActiveOrdersViewModel::class.java)
    }

    private val disposables = CompositeDisposable()

    override fun getOverlayStatus(): OverlayStatus = OverlayStatus.HIDDEN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_active_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.active_order_cancel).setOnClickListener { cancelOrder() }
        disposables.add(
            orderPoller.orderStream
                .map { OrderState2(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> state.order.data?.let(::showOrder) }
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun showOrder(order: Order) {
        val view = requireView()
        view.findViewById<TextView>(R.id.active_order_status).setText(statusText(order.orderStatus))
        val driverInfo = view.findViewById<DriverInfoLayout>(R.id.vgDriverInfo)
        if (!order.driverName.isNullOrEmpty()) {
            driverInfo.bindDriver(driverInfo(order))
            driverInfo.visibility = View.VISIBLE
        } else {
            driverInfo.visibility = View.GONE
        }
        when (order.orderStatus) {
            OrderStatus.FINISHED -> activeOrders.screen.accept(MapRoute.Rating(orderId))
            OrderStatus.CANCELLED -> activeOrders.screen.accept(MapRoute.Products(lastOrderId = orderId))
            else -> Unit
        }
    }

    private fun driverInfo(order: Order): DriverInfo {
        val vehicle = order.vehicle()
        val favorite = order.options.filterIsInstance<OptionFavoriteDriver>().firstOrNull()
        val contact = order.options.filterIsInstance<OptionContact>().firstOrNull()
        return DriverInfo(
            order.driverImage,
            order.driverName,
            order.companyName,
            vehicle.licensePlate,
            CarInfo(vehicle.make, vehicle.color),
            favorite?.value == true,
            contact != null,
            contact != null && (!contact.phoneDriver.isNullOrEmpty() || !contact.phoneHeadquarter.isNullOrEmpty())
        )
    }

    /**
     * Cancels the order at the backend; once it is cancelled the order leaves the active orders
     * and the map goes back to the products. A failure is shown and the order stays.
     */
    private fun cancelOrder() {
        disposables.add(
            taxiApi.deleteOrder(orderId)
                .subscribeOn(Schedulers.io())
                .withProgress(requireContext(), getString(R.string.active_order_cancelling))
                .subscribe({
                    activeOrders.cancelOrder(orderId)
                    activeOrders.screen.accept(MapRoute.Products(lastOrderId = orderId))
                }, { error ->
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.error_title)
                        .setMessage(BackendErrors.toBackendError(error)?.message ?: getString(R.string.error_connection))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                })
        )
    }

    companion object {
        const val ARG_ORDER_ID = "order_id"

        fun newInstance(orderId: String): ActiveOrderFragment =
            ActiveOrderFragment().apply {
                arguments = Bundle().apply { putString(ARG_ORDER_ID, orderId) }
            }

        private fun statusText(status: OrderStatus): Int = when (status) {
            OrderStatus.PRE_ORDERED -> R.string.active_order_status_pre_ordered
            OrderStatus.WAITING_APPROVAL -> R.string.active_order_status_waiting_approval
            OrderStatus.PROCESSING -> R.string.active_order_status_processing
            OrderStatus.APPROACHING -> R.string.active_order_status_approaching
            OrderStatus.AT_PICKUP -> R.string.active_order_status_at_pickup
            OrderStatus.EN_ROUTE -> R.string.active_order_status_en_route
            OrderStatus.FINISHED -> R.string.active_order_status_finished
            OrderStatus.CANCELLED -> R.string.active_order_status_cancelled
        }
    }
}
