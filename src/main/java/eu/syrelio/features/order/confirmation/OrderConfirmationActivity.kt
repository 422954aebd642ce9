/*
 * Confirmation screen for an order draft before it is placed. onCreate builds an OrderViewModel
 * over the repository cache and wraps it in an OrderConfirmationViewModel, whose streams drive the
 * header and map, the option list and the product colours; edits from the
 * OrderConfirmationOptionsController go back into that view model. Sending reads the latest draft
 * once, places it through OrderSubmissionUseCase and turns each Resource state into progress,
 * result or error. The lateinit fields must be set before onCreate, and every subscription ends
 * with the activity.
 */
package eu.syrelio.features.order.confirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.customviews.dialogs.ErrorDialog
import eu.syrelio.features.map.MapFeature
import eu.syrelio.features.maps.OrderSubmissionUseCase
import eu.syrelio.features.maps.PhoneNumberNotVerifiedException
import eu.syrelio.features.maps.order.product.ProductFormMapper
import eu.syrelio.features.maps.order.product.toOptionValue
import eu.syrelio.features.menu.history.detail.RouteMapController
import eu.syrelio.features.menu.history.preorder.PreOrderHeader
import eu.syrelio.features.orderdraft.OrderViewModel
import eu.syrelio.features.orderdraft.RepositoryCache
import eu.syrelio.features.profile.confirmphonenumber.ConfirmPhoneNumberActivity
import eu.syrelio.injection.Injector
import eu.syrelio.resource.Resource
import eu.syrelio.tracking.state.StateTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign

/**
 * The last step before an order is sent: product, start, destination, departure and the editable
 * options of the draft that the order screen hands over by its id. Sending places the order; the
 * screen then closes and the map shows the active order.
 */
class OrderConfirmationActivity : BaseActivity2(), Injector {

    /**
     * Not assigned here; repositoryCache, orderSubmissionUseCase and routeMapController are used
     * from onCreate on, so they must be set before it runs.
     */
    lateinit var api: TaxiApi
    lateinit var repositoryCache: RepositoryCache
    lateinit var orderSubmissionUseCase: OrderSubmissionUseCase
    internal lateinit var routeMapController: RouteMapController
    lateinit var stateTracker: StateTracker

    /**
     * Read from the intent on each access; the !! throws when the activity was started without the
     * extra that createIntent puts in.
     */
    val orderDraftId: String
        get() = intent.getStringExtra(EXTRA_ORDER_DRAFT_ID)!!

    private lateinit var orderViewModel: OrderViewModel
    private lateinit var viewModel: OrderConfirmationViewModel
    private lateinit var controller: OrderConfirmationOptionsController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_confirmation)
        showBackButton()
        setTitle(R.string.order_confirmation_title)

        // The factory below only runs when ViewModelProvider holds no OrderConfirmationViewModel
        // for this activity yet, so after a configuration change the kept view model still uses
        // the OrderViewModel it was created with.
        orderViewModel = OrderConfirmationPresenterFactory.newInstance(OrderDraftResolver(), repositoryCache, this)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OrderConfirmationHelperFactory.newInstance(orderViewModel, ProductFormMapper(this@OrderConfirmationActivity)) as T
        }).get(OrderConfirmationViewModel::class.java)

        val user = App.getInstance().storage.currentComponent.userRepository().current.data
        // Callback order is start tap, destination tap, form edit, option click, deselect; a form
        // edit is stored under the item's description with the value toOptionValue derives.
        controller = OrderConfirmationOptionsController(
            user?.pickupHintEnabled == true,
            // Start and destination are edited on the order screen, which this screen came from
            { finish() },
            { finish() },
            { item -> viewModel.updateOption(item.description, toOptionValue(item)) },
            { item -> viewModel.emitOptionClick(item) },
            { item -> viewModel.deselectOption(item) }
        )
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(OrderConfirmationDivider(this))
        list.adapter = controller.adapter

        val map = MapFeature().createMap(findViewById<FrameLayout>(R.id.map_container), lifecycleDelegate)
        destroyDisposables += routeMapController.bind(map)

        // Each summary redraws header and route; a start or destination without address gives a
        // null point on the map.
        destroyDisposables += viewModel.observeOrderSummary()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { summary ->
                controller.header = PreOrderHeader(summary.trip.start, summary.trip.destination, summary.trip.distanceInfo.data, summary.info)
                routeMapController.updatePoints(
                    summary.trip.start.address?.asPoint(),
                    summary.trip.destination.address?.asPoint(),
                    summary.trip.showRoute
                )
            }
        // Only options with data replace the list; loading or error resources keep what is shown.
        destroyDisposables += viewModel.observeDraftOptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { options -> options.data?.let { controller.setOptions(it) } }
        destroyDisposables += viewModel.observeMessages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { productColors -> controller.colors = productColors }

        findViewById<Button>(R.id.btSendOrder).setOnClickListener { sendOrder() }
    }

    /**
     * Places the order with the selected product and the draft's selections. A success closes the
     * screen with the order's id (the order screen then starts the draft over); a failure leaves
     * the draft as it is.
     */
    private fun sendOrder() {
        // firstElement takes the current draft once; when no product is selected the filter drops
        // the tap silently, so nothing is sent and no progress appears.
        destroyDisposables += viewModel.observeDraft()
            .firstElement()
            .filter { it.data?.selectedProductItem != null }
            .flatMapObservable { draft ->
                val data = draft.data!!
                // The !! cannot fail here, since the filter has already checked both the data and
                // the selected product.
                orderSubmissionUseCase.placeOrder(OrderSubmissionUseCase.OrderData(data.selectedProductItem!!, data.selectionMap))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> showResult(result) }, { error -> showError(error) })
    }

    /**
     * Runs for each emission of placeOrder: Loading shows progress and disables sending, any other
     * state hides progress and enables it again.
     */
    private fun showResult(result: Resource<eu.syrelio.api.model.order.Order>) {
        val progress = findViewById<ProgressBar>(R.id.progress)
        val send = findViewById<Button>(R.id.btSendOrder)
        progress.visibility = if (result is Resource.Loading) View.VISIBLE else View.GONE
        send.isEnabled = result !is Resource.Loading
        when (result) {
            is Resource.Success -> {
                App.getInstance().storage.currentComponent.activeOrderRepository().refresh()
                // The placed order's id goes back under EXTRA_ORDER_ID with RESULT_OK.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ORDER_ID, result.data.id))
                finish()
            }
            is Resource.Error -> showError(result.error)
            else -> Unit
        }
    }

    /**
     * Resets progress and button itself, since stream errors do not pass through showResult.
     */
    private fun showError(error: Throwable) {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<Button>(R.id.btSendOrder).isEnabled = true
        // An unverified phone number opens its confirmation screen instead of an error dialog.
        if (error is PhoneNumberNotVerifiedException) {
            startActivity(ConfirmPhoneNumberActivity.createIntent(this))
        } else {
            ErrorDialog.showErrorDialog(this, BackendErrors.toBackendError(error))
        }
    }

    companion object {
        private const val EXTRA_ORDER_DRAFT_ID = "order_draft_id"
        /**
         * Public so the opener can read the placed order's id from the result.
         */
        const val EXTRA_ORDER_ID = "order_id"

        @JvmStatic
        fun createIntent(context: Context, orderDraftId: String): Intent =
            Intent(context, OrderConfirmationActivity::class.java)
                .putExtra(EXTRA_ORDER_DRAFT_ID, orderDraftId)
    }
}
