package eu.syrelio.features.maps.active

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import eu.syrelio.App
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.FavoriteDriverData
import eu.syrelio.api.model.order.OptionContact
import eu.syrelio.api.model.order.OptionFavoriteDriver
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OptionPriceInfo
import eu.syrelio.api.model.order.Order
import eu.syrelio.api.model.order.OrderStatus
import eu.syrelio.api.model.order.OrderUpdate
import eu.syrelio.api.model.order.SelectedStornoReason
import eu.syrelio.customviews.order.driverinfo.CarInfo
import eu.syrelio.customviews.order.driverinfo.DriverInfo
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.customviews.processing.OrderStatusViews
import eu.syrelio.factory.order.OrderPoller
import eu.syrelio.features.animation.MarkerTracker
import eu.syrelio.features.dialogs.TaxiDialogFragment
import eu.syrelio.features.main.order.CancelOrderDialog
import eu.syrelio.features.main.order.OrderActions
import eu.syrelio.features.main.order.OrderActionsImpl
import eu.syrelio.features.main.order.OrderCancelListener
import eu.syrelio.features.maps.ActiveOrdersViewModel
import eu.syrelio.features.maps.MapBaseFragment
import eu.syrelio.features.maps.MapOverlayLayout
import eu.syrelio.features.maps.MapRoute
import eu.syrelio.features.maps.OverlayStatus
import eu.syrelio.features.maps.active.state.DestinationOverlayListener
import eu.syrelio.features.maps.order.RouteRepository
import eu.syrelio.features.maps.order.product.ProductFormMapper
import eu.syrelio.forms.FormItem
import eu.syrelio.injection.Injector
import eu.syrelio.storage.AppPreferences
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The running order of the user's map: its status and, once assigned, the driver (who can be made
 * a favourite) and the car with the ways to call or message the driver, and the order's payment
 * lines. A dialog the centre attaches to the order is shown once. The order can be cancelled here
 * for one of the reasons it offers.
 * A finished order goes on to its rating, a cancelled one back to the products.
 */
class ActiveOrderFragment : MapBaseFragment(), Injector, OrderCancelListener, CancelOrderDialog.CancelOrderCallback {

    // Written directly by the user component's injector (ActiveOrderFragmentInjector).
    lateinit var taxiApi: TaxiApi
    lateinit var orderPoller: OrderPoller
    lateinit var productFormMapper: ProductFormMapper
    lateinit var appPreferences: AppPreferences
    lateinit var internetConnection: InternetConnection
    internal lateinit var orderMapController: OrderMapController
    internal lateinit var destinationOverlayListener: DestinationOverlayListener
    lateinit var routeRepository: RouteRepository
    lateinit var userRepository: UserRepository

    val orderId: String
        get() = requireArguments().getString(ARG_ORDER_ID)!!

    /** The routes of the user's map, shared with [eu.syrelio.features.maps.UserMapFragment]. */
    private val activeOrders: ActiveOrdersViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(ActiveOrdersViewModel::class.java)
    }

    private val viewModel: ActiveOrderViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ActiveOrderViewModel::class.java)
    }

    private val orderActions: OrderActions by lazy {
        OrderActionsImpl(this, taxiApi, App.getInstance().storage.currentComponent.activeOrderRepository())
    }

    private val controller = SimpleEpoxyController()
    private val orderStatusViews = OrderStatusViews()
    private val disposables = CompositeDisposable()

    override fun getOverlayStatus(): OverlayStatus = OverlayStatus.HIDDEN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_active_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.active_order_cancel).setOnClickListener { cancelOrder() }
        orderStatusViews.bindViews(view)
        val rows = view.findViewById<RecyclerView>(R.id.active_order_rows)
        rows.layoutManager = PaymentPeekingLinearLayoutManager(requireContext())
        rows.adapter = controller.adapter
        disposables.add(
            viewModel.orderState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> state.order.data?.let(::showOrder) }
        )
        disposables.add(
            viewModel.dialogData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ TaxiDialogFragment.newInstance(it).show(childFragmentManager, "dialog_dialog") }, {})
        )
        showOnMap(view.findViewById(R.id.map_overlay_layout))
    }

    /**
     * The destination with the arrival time stands on the map; while a car is on its way (to the
     * pickup or with the passenger) its marker follows the order's position along with the route.
     */
    private fun showOnMap(overlayLayout: MapOverlayLayout) {
        overlayLayout.addOverlay(destinationOverlayListener)
        disposables.add(
            routeSingle
                .flatMapObservable { it.observeProjection() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { overlayLayout.setVisibleRegion(it.rateAppSubcomponent()) }
        )
        val orders = viewModel.orderState.filter { it.order.data != null }.map { it.order.data!! }
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            orders.map { it.orderStatus in TRACKED_STATUSES }
                .distinctUntilChanged()
                .switchMapCompletable { tracked ->
                    if (!tracked) Completable.complete()
                    else orders.firstElement().flatMapCompletable { order ->
                        routeSingle.flatMapCompletable { map -> orderMapController.trackOrder(map, MarkerTracker(), order, orders) }
                    }
                }
                .subscribe()
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        requireView().findViewById<MapOverlayLayout>(R.id.map_overlay_layout).removeOverlay(destinationOverlayListener)
        super.onDestroyView()
    }

    private fun showOrder(order: Order) {
        val view = requireView()
        view.findViewById<TextView>(R.id.active_order_status).setText(statusText(order.orderStatus))
        controller.setModels(rows(order))
        // The search animation runs while the centre looks for a driver and goes once one is assigned.
        if (order.orderStatus == OrderStatus.PROCESSING) {
            orderStatusViews.updateDriverInfo(driverInfo(order))
        } else {
            orderStatusViews.showDriverInfo(driverInfo(order))
        }
        when (order.orderStatus) {
            OrderStatus.FINISHED -> activeOrders.screen.accept(MapRoute.Rating(orderId))
            OrderStatus.CANCELLED -> activeOrders.screen.accept(MapRoute.Products(lastOrderId = orderId))
            else -> Unit
        }
    }

    /** The driver and the car once assigned, then the order's payment lines. */
    private fun rows(order: Order): List<EpoxyModel<*>> {
        val models = ArrayList<EpoxyModel<*>>()
        if (!order.driverName.isNullOrEmpty()) {
            val info = driverInfo(order)
            val favorite = order.options.filterIsInstance<OptionFavoriteDriver>().firstOrNull()
            val contact = order.options.filterIsInstance<OptionContact>().firstOrNull()
            models += DriverModel(info)
                .setOnMakeFavoriteClick(favorite?.let { { makeFavorite(it) } })
                .apply { id("driver") }
            val actions = contact?.let { OrderContactActions(requireContext(), orderId, orderId, childFragmentManager, it) }
            models += DriverContactModel(info)
                .setOnCallClick(actions?.let { it::onCallClicked })
                .setOnMessageClick(actions?.let { it::onMessageClicked })
                .apply { id("contact") }
        }
        order.options.filter { it is OptionPayment || it is OptionPriceInfo }
            .mapNotNull { productFormMapper.createField(it, null) as? FormItem.Line }
            .forEach { line -> models += PaymentLineModel(line).apply { id(line.description) } }
        return models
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
     * Marks the order's driver as a favourite of the user at the backend; the order is polled
     * again so the row shows it. A failure is shown.
     */
    private fun makeFavorite(option: OptionFavoriteDriver) {
        val update = OrderUpdate.create(option.id, FavoriteDriverData("", true), FavoriteDriverData::class.java)
        disposables.add(
            taxiApi.updateOrderStatus(orderId, update)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.refresh() }, ::showError)
        )
    }

    /**
     * Asks for the reason to cancel the order, from those the order offers; the chosen one cancels
     * it at the backend (onReasonSelected). A failure is shown and the order stays.
     */
    private fun cancelOrder() {
        disposables.add(
            taxiApi.getOrder(orderId, "FIX|STATUS")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ order ->
                    orderActions.setOrder(order)
                    orderActions.prepareCancel(order)
                    CancelOrderDialog.newInstance(orderId, order.cancellation.reasons).show(childFragmentManager, "dialog_storno")
                }, ::showError)
        )
    }

    override fun onReasonSelected(cancelId: String, reason: SelectedStornoReason) {
        orderActions.cancelOrder(reason)
    }

    /** The order has left the active orders: the map goes back to the products. */
    override fun onOrderCancelled(order: eu.syrelio.api.model.Order, message: String?) {
        activeOrders.screen.accept(MapRoute.Products(lastOrderId = orderId))
    }

    override fun onCancelFailed(error: Throwable) = showError(error)

    private fun showError(error: Throwable) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_title)
            .setMessage(BackendErrors.toBackendError(error)?.message ?: getString(R.string.error_connection))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        const val ARG_ORDER_ID = "order_id"

        /** The statuses in which a car drives the order (OrderStatusSwitchMaps' second table). */
        private val TRACKED_STATUSES = setOf(OrderStatus.APPROACHING, OrderStatus.AT_PICKUP, OrderStatus.EN_ROUTE)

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
