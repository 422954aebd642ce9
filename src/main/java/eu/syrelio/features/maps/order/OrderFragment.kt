package eu.syrelio.features.maps.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxbinding3.view.layoutChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.RetrofitException
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.AddressType
import eu.syrelio.api.model.order.OptionValueAddress
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.features.main.map.CheckmarkOverlay
import eu.syrelio.features.main.map.LocationAccuracyView
import eu.syrelio.features.map.MapElement
import eu.syrelio.features.map.MapElementRenderer
import eu.syrelio.features.map.geometry.Insets
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.map.geometry.ZoomConstraint
import eu.syrelio.features.maps.MapBaseFragment
import eu.syrelio.features.maps.MapOverlayLayout
import eu.syrelio.features.maps.MapOverlayTracker
import eu.syrelio.features.maps.MapState
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.maps.OrderSubmissionUseCase
import eu.syrelio.features.maps.OverlayStatus
import eu.syrelio.features.maps.address.AddressSelectionActivity
import eu.syrelio.features.maps.camera.CameraTarget
import eu.syrelio.features.maps.insets.ViewInset
import eu.syrelio.features.maps.insets.bottomOffset
import eu.syrelio.features.maps.order.routeoverlay.RouteOverlay
import eu.syrelio.features.order.confirmation.OrderConfirmationActivity
import eu.syrelio.features.stationselection.StationSelectionActivity
import eu.syrelio.features.maps.PhoneNumberNotVerifiedException
import eu.syrelio.features.profile.confirmphonenumber.ConfirmPhoneNumberActivity
import eu.syrelio.geocoding.ReverseGeocoder
import eu.syrelio.injection.Injector
import eu.syrelio.resource.Resource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.UUID
import javax.inject.Provider

/**
 * The order panel over the map (the map route Products). Its steps (destination or link
 * resolution, products, mandatory options) follow each other in its nested_content container,
 * driven by an [OrderStepController]; all share this panel's [OrderViewModel]. The pickup starts
 * at the user's position ([StartAddressResolver]); the route between pickup and destination is
 * drawn on the map with its cards ([RouteOverlay]).
 */
class OrderFragment : MapBaseFragment(), Injector {

    // Written directly by OrderFragmentInjector.
    lateinit var reverseGeocoder: ReverseGeocoder
    lateinit var routeOverlay: RouteOverlay
    lateinit var orderSubmissionUseCase: OrderSubmissionUseCase
    lateinit var mapOverlayTracker: MapOverlayTracker
    lateinit var sharedOrderHolder: SharedOrderHolder
    lateinit var startAddressResolverProvider: Provider<StartAddressResolver>
    lateinit var orderId: String
    lateinit var userRepository: UserRepository

    lateinit var viewModel: OrderViewModel
        private set

    private lateinit var stepController: OrderStepController
    private val mapElementsTracker = MapElementsTracker()
    private val viewDisposables = CompositeDisposable()
    private val disposables = CompositeDisposable()
    private val startAddressRelay = BehaviorRelay.createDefault<Resource<Address>>(Resource.Loading())
    private val inexactStartRelay = BehaviorRelay.createDefault(false)
    private val warningRelay = BehaviorRelay.createDefault<MapState>(MapState.Idle)

    /**
     * Loading while the products load; the server is unavailable while they cannot be loaded for
     * lack of a connection to it.
     */
    override val warning: Observable<MapState> = warningRelay

    /**
     * The pickup found for the user's position or chosen on the route card (Loading until the first address is there).
     */
    val startAddress: Observable<Resource<Address>>
        get() = startAddressRelay

    /**
     * The id of this panel's draft: it keys the draft in the user's RepositoryCache, so the
     * confirmation screen finds the same draft.
     */
    fun h2(): String = orderId

    private val mapsActivity: MapsActivity
        get() = requireActivity() as MapsActivity

    override fun getOverlayStatus(): OverlayStatus = OverlayStatus.HIDDEN

    /**
     * The current step's sheet (R.id.bottom_sheet) covers the map from its top down.
     */
    override val insets: Observable<ViewInset>
        get() = requireView().layoutChanges().startWith(Unit)
            .map {
                val sheet = requireView().findViewById<View>(R.id.bottom_sheet)
                ViewInset(BOTTOM, Insets(bottom = sheet?.let { bottomOffset(it, requireView()) } ?: 0))
            }
            .distinctUntilChanged()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before the restored steps, which take it from this fragment's store.
        viewModel = ViewModelProvider(this, viewModelFactory).get(OrderViewModel::class.java)
        super.onCreate(savedInstanceState)
        childFragmentManager.registerFragmentLifecycleCallbacks(mapElementsTracker, false)
        stepController = OrderStepController(
            childFragmentManager,
            viewModel,
            skipDeepLinkResolution = false,
            showFinalSteps = ::showFinalSteps,
            onStepPopped = {},
            sendOrder = ::sendOrder
        )

        disposables += viewModel.selectedProduct
            .filter { it.data != null }
            .map { it.data!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { stepController.setProductOptions(it) }
        val defaultPositionHandler = DefaultPositionHandler(mapsActivity.brandingConfig, ::moveCameraToDefault)
        disposables += viewModel.products
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { defaultPositionHandler(it) }
        disposables += viewModel.products
            .map { products ->
                when {
                    products is Resource.Loading -> MapState.Loading
                    products is Resource.Error && (products.error as? RetrofitException)?.kind == RetrofitException.Kind.NETWORK -> MapState.ServerUnavailableState
                    else -> MapState.Idle
                }
            }
            .subscribe(warningRelay)
        disposables += startAddressResolverProvider.get()
            .getStartAddress(mapsActivity.brandingConfig, mapsActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ start ->
                startAddressRelay.accept(Resource.Success(start.address))
                inexactStartRelay.accept(start is QualifiedAddress.Inexact && start !is QualifiedAddress.Default)
                viewModel.selectAddress(start.address)
            }, { error -> startAddressRelay.accept(Resource.Error(error = error)) })

        if (savedInstanceState == null) {
            startSteps()
        }
    }

    /**
     * Steps handed over from an earlier panel come back; otherwise a link starts with its
     * resolution and no link with the destination selection.
     */
    private fun startSteps() {
        val previous = sharedOrderHolder.consumeState()
        if (previous != null) {
            viewModel.saveDraft(previous.draft)
            stepController.restoreSteps(previous.draft.selectedProductId, previous.steps, previous.isConfirmation)
            return
        }
        val deepLink = arguments?.getParcelable<Uri>(ARG_DEEP_LINK)
        if (deepLink != null) {
            viewModel.setRouteUris(deepLink, null)
        }
        stepController.startFlow(emptySelection = deepLink == null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val overlayLayout = view.findViewById<MapOverlayLayout>(R.id.map_overlay_layout)
        routeOverlay.startClick = { editAddress(routeOverlay.trip.start, AddressType.START) }
        routeOverlay.destinationClick = { editAddress(routeOverlay.trip.destination, AddressType.DESTINATION) }
        overlayLayout.addOverlay(routeOverlay)

        viewDisposables += routeSingle
            .flatMapObservable { it.observeProjection() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { overlayLayout.setVisibleRegion(it.rateAppSubcomponent()) }
        viewDisposables += viewModel.trips
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                routeOverlay.trip = it
                overlayLayout.requestLayout()
            }
        // With pickup and destination the camera shows both.
        viewDisposables += viewModel.trips
            .map { listOfNotNull(it.start.address, it.destination.address) }
            .filter { it.size == 2 }
            .map { LatLngBounds2(it[0].asPoint(), it[1].asPoint()) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mapsActivity.cameraTargetController.setTarget(CameraTarget.Bounds(it, (64 * resources.displayMetrics.density).toInt()))
            }
        viewDisposables += observeMapElements()
        // The notice (hidden at first) on an inexact position of the device; the default address is
        // not its position.
        val accuracyView = view.findViewById<LocationAccuracyView>(R.id.location_accuracy)
        viewDisposables += inexactStartRelay.distinctUntilChanged().skipWhile { !it }.subscribe { if (it) accuracyView.refresh(false) else accuracyView.hideNow() }
    }

    /**
     * The elements of the shown steps ([OrderPointSource]) stand on the map while they are shown.
     */
    private fun observeMapElements() = routeSingle
        .flatMapObservable { map ->
            mapElementsTracker.mapElements
                .switchMap { sources ->
                    if (sources.isEmpty()) {
                        Observable.just(emptyList())
                    } else {
                        Observable.combineLatest(sources.map { it.observeOrderPoints() }) { lists ->
                            lists.flatMap { @Suppress("UNCHECKED_CAST") (it as List<MapElement>) }
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .scan(emptyList<MapElementRenderer<out MapElement>>()) { shown, elements ->
                    shown.forEach { it.bind() }
                    elements.map { map.addElement(it) }
                }
        }
        .subscribe()

    override fun onDestroyView() {
        viewDisposables.clear()
        view?.findViewById<MapOverlayLayout>(R.id.map_overlay_layout)?.removeOverlay(routeOverlay)
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        stepController.dispose()
        super.onDestroy()
    }

    /**
     * Called by a step when the user goes on (e.g. a destination was chosen, or the link
     * resolved).
     */
    fun proceed(useAlfa: Boolean = false) {
        stepController.proceedFromStep(useAlfa)
    }

    fun continueToNextStep() {
        stepController.continueToNextStep()
    }

    /**
     * A card on the map was tapped: back to the choice of the destination.
     */
    private fun editRoute() {
        stepController.clearSteps()
        stepController.startFlow(emptySelection = true)
    }

    /**
     * A station card opens the choice of the product's stations (start or destination), a chosen
     * address the address search for it; a fixed one goes back to the choice of the destination.
     */
    private fun editAddress(address: OrderAddress, type: AddressType) {
        if (address is OrderAddress.Variable) {
            return startActivityForResult(AddressSelectionActivity.createIntentWithAddress(requireContext(), address.address),
                if (type == AddressType.START) REQUEST_START_ADDRESS else REQUEST_DESTINATION_ADDRESS)
        }
        if (address !is OrderAddress.Station) return editRoute()
        val trip = routeOverlay.trip
        startActivityForResult(StationSelectionActivity.createIntent(requireContext(), address.productId, type, trip.start.address, trip.destination.address),
            if (type == AddressType.START) REQUEST_START_STATION else REQUEST_DESTINATION_STATION)
    }

    private fun moveCameraToDefault() {
        val default = mapsActivity.brandingConfig.defaultLocation ?: return
        mapsActivity.cameraTargetController.setTarget(
            CameraTarget.Position(PointLatLng(default.lat, default.lng), ZoomConstraint.Exact(DEFAULT_ZOOM), forceCenter = true)
        )
    }

    /**
     * After the last mandatory step the confirmation screen takes over the same draft; the steps
     * are kept so they come back on return.
     */
    private fun showFinalSteps() {
        disposables += viewModel.drafts
            .filter { it.data != null }
            .firstElement()
            .subscribe { draft ->
                sharedOrderHolder.setState(stepController.getStepList(), draft.data!!, true)
                startActivityForResult(OrderConfirmationActivity.createIntent(requireContext(), h2()), REQUEST_CONFIRMATION)
            }
    }

    private fun sendOrder(@Suppress("UNUSED_PARAMETER") useAlfa: Boolean) {
        disposables += Observable.combineLatest(
            viewModel.selectedProduct.filter { it.data != null },
            viewModel.drafts.filter { it.data != null }
        ) { product, draft -> OrderSubmissionUseCase.OrderData(product.data!!, draft.data!!.selectionMap) }
            .firstElement()
            .flatMapObservable { orderSubmissionUseCase.placeOrder(it) }
            .doOnSubscribe { viewModel.loadingRelay.accept(true) }
            .doFinally { viewModel.loadingRelay.accept(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is Resource.Success -> showOrder(result.data.id)
                    is Resource.Error -> showError(result.error)
                    else -> Unit
                }
            }, ::showError)
    }

    private fun showError(error: Throwable?) {
        if (error is PhoneNumberNotVerifiedException) {
            startActivity(ConfirmPhoneNumberActivity.createIntent(requireContext()))
            return
        }
        ErrorDialog.showErrorDialog(requireContext(), BackendErrors.toBackendError(error))
    }

    /**
     * The order is placed: the draft starts over and the map follows the new order.
     */
    private fun showOrder(orderId: String) {
        CheckmarkOverlay.show(requireActivity().findViewById(R.id.vgMap))
        viewModel.confirmOrder()
        stepController.clearSteps()
        startActivity(MapsActivity.newOrderIntent(requireContext(), orderId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CONFIRMATION && resultCode == Activity.RESULT_OK) {
            sharedOrderHolder.consumeState()
            data?.getStringExtra(OrderConfirmationActivity.EXTRA_ORDER_ID)?.let(::showOrder)
        }
        if ((requestCode == REQUEST_START_STATION || requestCode == REQUEST_DESTINATION_STATION) && resultCode == Activity.RESULT_OK) {
            val optionId = if (requestCode == REQUEST_START_STATION) "A-HST" else "Z-HST"
            val station = data?.getSerializableExtra(StationSelectionActivity.EXTRA_STATION) as Address
            viewModel.putOptionValue(optionId, OptionValueAddress(optionId, station))
        }
        if ((requestCode == REQUEST_START_ADDRESS || requestCode == REQUEST_DESTINATION_ADDRESS) && resultCode == Activity.RESULT_OK) {
            val address = data?.getSerializableExtra("start") as Address
            selectAddress(address, requestCode == REQUEST_START_ADDRESS)
        }
    }

    /**
     * An address from the address search becomes the pickup (whose products then load) or the
     * destination.
     */
    private fun selectAddress(address: Address, start: Boolean) {
        val optionId = if (start) "A-ADR" else "Z-ADR"
        if (start) viewModel.selectAddress(address)
        viewModel.putOptionValue(optionId, OptionValueAddress(optionId, address))
        if (start) startAddressRelay.accept(Resource.Success(address))
    }

    companion object {
        private const val ARG_DEEP_LINK = "deep_link"
        private const val ARG_DRAFT_ID = "draft_id"
        private const val REQUEST_CONFIRMATION = 4711
        private const val REQUEST_START_STATION = 4712
        private const val REQUEST_DESTINATION_STATION = 4713
        private const val REQUEST_START_ADDRESS = 4714
        private const val REQUEST_DESTINATION_ADDRESS = 4715
        private const val BOTTOM = 4
        private const val DEFAULT_ZOOM = 14f

        /**
         * A panel for the map route Products; a link (MapsActivity.newIntentWithQuery) prefills
         * its start and destination.
         */
        @JvmStatic
        fun newInstance(deepLink: Uri? = null): OrderFragment = OrderFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DEEP_LINK, deepLink)
                putString(ARG_DRAFT_ID, UUID.randomUUID().toString())
            }
        }

        /**
         * The panel's draft in the user's RepositoryCache: its own, so that a closed panel's
         * draft (disposed with it) is never another panel's; kept when the panel is re-created.
         */
        @JvmStatic
        fun draftId(fragment: OrderFragment): String = fragment.requireArguments().getString(ARG_DRAFT_ID)!!
    }
}
