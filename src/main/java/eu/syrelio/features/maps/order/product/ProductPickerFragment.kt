/*
 * Runs the product-selection sheet of the order flow. onViewCreated wires the bottom sheet
 * callbacks and subscribes to the view model's steps, trips, loading state, vehicles, selected
 * product with draft and colors, drag hints and option taps; most of these updates are rendered on
 * the main thread. Tapped option rows come back from the view model as optionSelection and open a
 * dialog, an activity or a schedule picker, whose result is written with putOptionValue.
 * ProductOptionsController turns the selected product and the draft's selections into Epoxy rows.
 */
package eu.syrelio.features.maps.order.product

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.model.business.CostCenterSelection
import eu.syrelio.api.model.order.OptionAddress
import eu.syrelio.api.model.order.OptionCostCenter
import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionHelp
import eu.syrelio.api.model.order.OptionInfoBox
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OptionStationSchedule
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueCostCenter
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.OptionValueSchedule
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.OrderMode
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.business.CostCenterSelectionActivity
import eu.syrelio.features.TutorialTextView
import eu.syrelio.features.business.SelectedCostCenter
import eu.syrelio.features.map.MapElement
import eu.syrelio.features.map.MarkerMapElement
import eu.syrelio.features.map.geometry.PointLatLng
import eu.syrelio.features.maps.CabMarkerHolder
import eu.syrelio.features.maps.FullScreenStatus
import eu.syrelio.features.maps.MapsActivity
import eu.syrelio.features.maps.order.DraftOrder
import eu.syrelio.features.maps.order.OrderFragment
import eu.syrelio.features.maps.order.OrderPartFragment
import eu.syrelio.features.maps.order.callonly.CallOnlyView
import eu.syrelio.features.maps.order.optiondialog.OptionDatePickerDialog
import eu.syrelio.features.maps.order.target.CabListViewModel
import eu.syrelio.features.order.confirmation.ScheduleDialog
import eu.syrelio.forms.Dimension
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.FormOptionController
import eu.syrelio.forms.Meta
import eu.syrelio.forms.Option
import eu.syrelio.forms.dialog.ChoiceDialogs
import eu.syrelio.text.Text
import eu.syrelio.text.bindText
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign

/**
 * The main ordering sheet: the product carousel (the selected product with its price estimate),
 * below it the selected product's information, payment, info boxes and options, the button that
 * saves the options as the product's defaults, and the order button. A product that can only be
 * ordered by phone shows its dispatch numbers instead.
 */
class ProductPickerFragment : OrderPartFragment() {

    // Written directly by ProductPickerFragmentInjector.
    internal lateinit var targetSelection: CabListViewModel
    lateinit var formatter: InternetConnection
    lateinit var productModel: ProductFormMapper
    lateinit var coordinator: DragHintCombiner

    /** The sheet's slide, as the map's full-screen status. */
    private val statusRelay = BehaviorRelay.createDefault(FullScreenStatus.DEFAULT)
    /**
     * Slide progress taken from statusRelay and handed to the payment rows through
     * setFullscreenProgress.
     */
    private val slideRelay = BehaviorRelay.createDefault(0f)
    private lateinit var controller: ProductOptionsController
    /**
     * Created with the view, and stopped and dropped in onDestroyView.
     */
    private var bounceAnimator: TutorialBounceAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_product_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val productLayout = view.findViewById<ProductLayout>(R.id.products)
        val callOnly = view.findViewById<CallOnlyView>(R.id.call_only)
        val orderButton = view.findViewById<Button>(R.id.action_order)
        val dragHint = view.findViewById<TutorialTextView>(R.id.drag_hint)
        val loading = view.findViewById<ProgressBar>(R.id.progress)
        val sheet = view.findViewById<View>(R.id.bottom_sheet)

        // A new controller per view, because its adapter is attached to this view's RecyclerView.
        controller = ProductOptionsController()
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = controller.adapter
            addItemDecoration(ProductSpacingDecoration(context, Dimension.paddingStart))
        }

        val callback = ProductSheetCallback(statusRelay, sheet, view.findViewById(R.id.drag_indicator), true, orderButton)
        // The first expand handler. It stays only until the first drag hint arrives, because that
        // subscription clears and replaces the handlers.
        callback.offsetCallbacks += { state -> if (state == BottomSheetBehavior.STATE_EXPANDED) viewModel.setExpanded(true) }
        BottomSheetBehavior.from(sheet).addBottomSheetCallback(callback)
        disposables += statusRelay.subscribe { slideRelay.accept(it.progress) }
        bounceAnimator = TutorialBounceAnimator(sheet)

        // A tap on a carousel product only asks the view model to select it; the carousel shows
        // the new selection when steps emits.
        productLayout.onProductClicked = { viewModel.selectProduct(it.id) }
        orderButton.setOnClickListener { (requireParentFragment() as OrderFragment).proceed() }

        // steps carries the product list and the selected id together, so the carousel's content
        // and selection are set in one pass.
        disposables += viewModel.steps
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                productLayout.products = it.resource
                productLayout.selection = it.selectedId
            }
        disposables += viewModel.trips
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { productLayout.trip = it }
        disposables += viewModel.loading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loading.visibility = if (it) View.VISIBLE else View.GONE
                orderButton.isEnabled = !it
            }
        // These two run on the emitting thread, not the main thread. They feed the cab list model
        // with the trip's start as its location and with the vehicles as its cabs.
        disposables += viewModel.trips.subscribe { trip -> trip.start.address?.let { targetSelection.setLocation(it.asPoint()) } }
        disposables += viewModel.vehicles.subscribe { targetSelection.setCabs(it) }

        // combineLatest waits for a first value from all three streams before anything is shown.
        disposables += Observables.combineLatest(viewModel.selectedProduct, viewModel.drafts, viewModel.productPrice)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (product, draft, colors) ->
                val selected = product.data
                // Any order mode other than AVAILABLE counts as phone-only, so the call view gets
                // the product and the order button is hidden. With no product, both are hidden.
                val callOnlyProduct = selected != null && selected.orderMode != OrderMode.AVAILABLE
                callOnly.product = if (callOnlyProduct) selected else null
                callOnly.visibility = if (callOnlyProduct) View.VISIBLE else View.GONE
                orderButton.visibility = if (selected == null || callOnlyProduct) View.GONE else View.VISIBLE
                // Colors from productPrice tint the order button and the drag hint, and go to the
                // controller for its rows.
                ViewTinter.setBackgroundTint(orderButton, colors.accent)
                dragHint.applyColors(colors)
                controller.colors = colors
                controller.setProduct(selected, draft.data)
            }
        disposables += coordinator.combineHints(viewModel.selectedProduct)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hint ->
                dragHint.bindText(hint.hint)
                // Text.Blank means no hint, so the hint is hidden and the bounce stops. Any other
                // text schedules the hint and starts the bounce.
                if (hint.hint is Text.Blank) dragHint.hide() else dragHint.scheduleShow()
                if (hint.hint is Text.Blank) bounceAnimator?.stop() else bounceAnimator?.start()
                // Clearing first drops the initial handler and the previous hint's handler, so
                // only the latest hint's onExpanded runs when the sheet expands; the expanded flag
                // is still set.
                callback.offsetCallbacks.clear()
                callback.offsetCallbacks += { state ->
                    if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        viewModel.setExpanded(true)
                        hint.onExpanded()
                    }
                }
            }
        // optionSelection pairs an option with its current value, and showOptionDialog opens the
        // matching editor.
        disposables += viewModel.optionSelection
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (option, value) -> showOptionDialog(option, value) }
    }

    /** The vehicles near the pickup stand on the map while the products are picked. */
    override fun observeOrderPoints(): Observable<List<MapElement>> = targetSelection.observeCabs()
        .map { (_, cabs) ->
            cabs.mapIndexed { i, cab -> MarkerMapElement("cab_$i", PointLatLng(cab.latitude, cab.longitude), CabMarkerHolder.INSTANCE.cabPin) }
        }

    /**
     * The bounce is stopped and dropped along with the view it animates.
     */
    override fun onDestroyView() {
        bounceAnimator?.stop()
        bounceAnimator = null
        super.onDestroyView()
    }

    /**
     * A tapped line opens the choice its option needs; the choice is stored in the draft.
     */
    private fun showOptionDialog(option: ProductOption<*>, value: OptionValue?) {
        // Only dates, cost centres and station schedules open an editor; every other option type
        // is ignored here.
        when (option) {
            is OptionDate -> OptionDatePickerDialog.show(requireContext(), controller.colors, option, value as? OptionValueLocalDateTime) {
                viewModel.putOptionValue(option.id, it)
            }
            is OptionCostCenter -> disposables += (requireActivity() as BaseActivity)
                .startActivityForResultMaybe(CostCenterSelectionActivity.createIntent(requireContext()), REQUEST_COST_CENTER)
                .subscribe { result ->
                    val selected = result.data?.getParcelableExtra<SelectedCostCenter>("cost_center")
                    // The cost centre is stored only for RESULT_OK with a cost_center extra; a
                    // cancel or a missing extra leaves the draft unchanged.
                    if (result.resultCode == Activity.RESULT_OK && selected != null) {
                        viewModel.putOptionValue(option.id, OptionValueCostCenter(option.id, CostCenterSelection(selected.id, selected.name)))
                    }
                }
            is OptionStationSchedule -> disposables += Observables.combineLatest(viewModel.trips, viewModel.selectedProduct.filter { it.data != null })
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (trip, product) ->
                    val api = (requireActivity() as MapsActivity).userSessionManager.currentComponent.taxiApi()
                    // Opened once per tap, because firstElement takes the first pair of a trip and
                    // a loaded product, so product.data is non-null here.
                    ScheduleDialog(api).showScheduleDialog(requireContext(), option, value as? OptionValueSchedule, product.data!!.id, trip) {
                        viewModel.putOptionValue(option.id, it)
                    }
                }
            else -> Unit
        }
    }

    /**
     * The payment methods of the option to choose from; the chosen one is stored in the draft.
     */
    private fun choosePaymentMethod(option: OptionPayment, selectedId: String) {
        // Each payment method becomes a choice keyed by its id, and selectedId preselects the
        // current one.
        val choices = option.methods.map { Option(it.id, Text.Raw(it.name)) }
        val item = FormItem.Selection.Single(Meta(option.id, option.type, null, false), Text.Raw(option.title), choices, selectedId)
        disposables += ChoiceDialogs(requireContext()).showSingleChoice(item, controller.colors)
            .subscribe { viewModel.putOptionValue(option.id, OptionValueString(option.id, option.type, it)) }
    }

    private fun saveAsDefault() {
        // Saving the defaults goes through submitOrder. Success shows a short toast, and any error
        // shows an error dialog built from the backend error.
        disposables += viewModel.submitOrder()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Toast.makeText(requireContext(), R.string.product_defaults_saved, Toast.LENGTH_SHORT).show()
            }, { error ->
                ErrorDialog.showErrorDialog(requireContext(), BackendErrors.toBackendError(error))
            })
    }

    /**
     * The rows below the carousel: product information, payment, info boxes, the product's
     * options as form rows, and "save as default".
     */
    private inner class ProductOptionsController : FormOptionController(
        { item -> toOptionValue(item)?.let { viewModel.putOptionValue(item.description, it) } },
        { item -> viewModel.emitFormOptionClick(item) },
        { item -> viewModel.removeFormOption(item) }
    ) {
        // The last product and selections given to setProduct; buildModels reads both.
        private var product: Product? = null
        private var selections: Map<String, OptionValue> = emptyMap()

        fun setProduct(product: Product?, draft: DraftOrder?) {
            this.product = product
            selections = draft?.selectionMap ?: emptyMap()
            // Address, payment, info box and help options are left out of the form rows; payments
            // and info boxes get their own rows in buildModels.
            val formOptions = product?.options
                ?.filter { it !is OptionAddress && it !is OptionPayment && it !is OptionInfoBox && it !is OptionHelp }
            // Without a product, the form rows are emptied.
            setOptions(if (formOptions == null) emptyList() else productModel.createVisibleFields(formOptions, selections))
        }

        // Builds the rows in this order: info header, payment rows, info boxes, form rows, then
        // save-as-default.
        override fun buildModels() {
            val product = product ?: return
            // A phone-only product gets no rows, which matches the hidden order button.
            if (product.orderMode != OrderMode.AVAILABLE) return
            if (product.infos.isNotEmpty()) {
                // Only the first two infos are shown; with one info, the second slot is null.
                ProductInfoHeaderModel(product.infos.getOrNull(0), product.infos.getOrNull(1))
                    .id("product_info")
                    .addTo(this)
            }
            // Each payment row shows the stored string value for its option id and opens
            // choosePaymentMethod on tap.
            product.options.filterIsInstance<OptionPayment>().forEach { payment ->
                PaymentInfoHeaderModel(payment, selections[payment.id] as? OptionValueString)
                    .setListener { option, key -> choosePaymentMethod(option, key) }
                    .setFullscreenProgress(slideRelay)
                    .id("payment", payment.id)
                    .addTo(this)
            }
            product.options.filterIsInstance<OptionInfoBox>().forEach { infoBox ->
                InfoHeaderModel(infoBox)
                    .id("info", infoBox.id)
                    .addTo(this)
            }
            // The form rows from setOptions come after the headers and before the save button.
            options.value?.forEach { addOption(it) }
            SaveAsDefaultModel(Text.Res(R.string.menu_action_save_as_standard), colors)
                .setOnClickAction { saveAsDefault() }
                .id("save_as_default")
                .addTo(this)
        }
    }

    private companion object {
        /**
         * Request code for the result of the cost centre selection activity.
         */
        const val REQUEST_COST_CENTER = 1243
    }
}
