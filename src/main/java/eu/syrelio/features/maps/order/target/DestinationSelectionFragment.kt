/*
 * Drives the first order step from three inputs: the parent OrderFragment's start-address stream,
 * the order view model's streams (pickup ETA, trips, vehicles) and the bookmark-target view model
 * that fills the suggestion list. The pickup is kept in the pickup field, set from the
 * start-address stream or from a pickup search, and each new pickup is also written to the view
 * model as the start option. Address searches run in AddressSelectionActivity and come back
 * through onActivityResult, told apart by request code. Each way out (a suggestion row, a searched
 * destination or the skip button) ends in selectDestination, which writes the options and tells
 * the parent to proceed.
 */
package eu.syrelio.features.maps.order.target

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.Bookmark
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionValueAddress
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.extensions.asPoint
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.features.greeting.GreetingProvider
import eu.syrelio.features.maps.address.AddressSelectionActivity
import eu.syrelio.features.maps.address.asAddress
import eu.syrelio.features.maps.address.toOrderAddressFromJava
import eu.syrelio.features.maps.order.AddressPreviewView
import eu.syrelio.features.maps.order.ExactLocationSource
import eu.syrelio.features.maps.order.OrderFragment
import eu.syrelio.features.maps.order.OrderPartFragment
import eu.syrelio.geocoding.ReverseGeocoder
import eu.syrelio.injection2.UserSessionManager
import eu.syrelio.resource.Resource
import eu.syrelio.storage.entity.RecentLocation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign

/**
 * The first step of an order without a link: the pickup at the pin (the user's position), a
 * greeting, and where to go: the address search, suggested destinations (saved places near by,
 * recent places), or on without a destination. Tapping the pickup searches another one.
 */
class DestinationSelectionFragment : OrderPartFragment() {

    // Written directly by DestinationSelectionFragmentInjector.
    lateinit var brandingConfig: BrandingConfig
    internal lateinit var selectionListener: CabListViewModel
    lateinit var preferenceStore: ReverseGeocoder
    lateinit var featureFlags: GreetingProvider
    lateinit var eventBus: InternetConnection
    lateinit var orderTracker: ExactLocationSource
    lateinit var locationService: UserSessionManager
    lateinit var geoResolver: UserRepository

    private lateinit var targets: BookmarkTargetViewModel
    /**
     * Each tapped suggestion row goes straight to selectDestination with that row's converted
     * address.
     */
    private val adapter = SuggestionAdapter(::selectDestination)
    /**
     * Last known pickup: null until the start-address stream or a pickup search delivers one,
     * after that only replaced and never set back to null.
     */
    private var pickup: Address? = null

    /**
     * Casts on each access, so this fragment must be a child of OrderFragment or any use throws
     * ClassCastException.
     */
    private val orderFragment: OrderFragment
        get() = requireParentFragment() as OrderFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment rather than the parent, so the bookmark targets belong to this
        // step alone.
        targets = ViewModelProvider(this, viewModelFactory).get(BookmarkTargetViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_destination_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pickupView = view.findViewById<AddressPreviewView>(R.id.pickup_address)
        val eta = view.findViewById<TextView>(R.id.pickup_eta)
        val greeting = view.findViewById<TextView>(R.id.greeting)
        val inaccurate = view.findViewById<View>(R.id.location_inaccurate)
        val suggestions = view.findViewById<RecyclerView>(R.id.suggestions)
        suggestions.layoutManager = LinearLayoutManager(requireContext())
        suggestions.adapter = adapter
        view.findViewById<View>(R.id.action_skip_destination).setOnClickListener { selectDestination(null) }
        pickupView.setOnClickListener {
            // Opens the search prefilled with the current pickup, which may still be null.
            startActivityForResult(AddressSelectionActivity.createIntentWithAddress(requireContext(), pickup), REQUEST_PICKUP)
        }
        // Focus is cleared at once because the typing happens in AddressSelectionActivity; its
        // result returns as REQUEST_DESTINATION.
        view.findViewById<AddressInputView>(R.id.destination_input).onInputStartedListener = {
            it.clearFocus()
            startActivityForResult(AddressSelectionActivity.createIntent(requireContext()), REQUEST_DESTINATION)
        }

        disposables += orderFragment.startAddress
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A Resource without data, e.g. while loading or after an error, keeps the
                // previous pickup while the view still shows that state.
                pickup = it.data ?: pickup
                pickupView.address = it
                // The pickup at the pin is the start from this step on, so the vehicles near it are asked for.
                it.data?.let { start -> viewModel.putOptionValue(START, OptionValueAddress(START, start)) }
            }
        disposables += viewModel.vehicleCount
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The Resource's data is a number of minutes: 4 is put into the ETA string as "4",
                // and no data hides the ETA line.
                val minutes = it.data
                eta.visibility = if (minutes != null) View.VISIBLE else View.GONE
                if (minutes != null) eta.text = getString(R.string.destination_selection_pickup_eta, minutes.toString())
            }
        // The start of each trip, when it has an address, is handed on as a map point.
        disposables += viewModel.trips.subscribe { trip -> trip.start.address?.let { selectionListener.setLocation(it.asPoint()) } }
        disposables += viewModel.vehicles
            .subscribe { selectionListener.setCabs(it) }
        // The empty error handler swallows stream errors, so a failing greeting leaves the text as
        // it was instead of reaching RxJava's global error handler.
        disposables += featureFlags.greetingText()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ greeting.text = it }, {})
        // A true value from observeExactLocation shows the location_inaccurate view, false hides
        // it.
        disposables += orderTracker.observeExactLocation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ inaccurate.visibility = if (it) View.VISIBLE else View.GONE }, {})
        // Only a Success shows rows; a loading or error state sets an empty list, so the
        // suggestions vanish until the next success.
        disposables += targets.bookmarkTargets
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setItems((it as? Resource.Success)?.data.orEmpty()) }, {})
    }

    /**
     * The searched address becomes the pickup shown at the pin, or the destination.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled searches and results of any other request are ignored after the super call.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_PICKUP && requestCode != REQUEST_DESTINATION)) return
        // Both searches return the chosen Address under the "start" extra.
        val address = data?.getSerializableExtra("start") as Address
        // A searched destination ends the step at once, like a tapped suggestion.
        if (requestCode == REQUEST_DESTINATION) return selectDestination(address)
        pickup = address
        // The pin view is set directly because this address does not arrive through the
        // start-address stream.
        view?.findViewById<AddressPreviewView>(R.id.pickup_address)?.address = Resource.Success(address)
        viewModel.selectAddress(address)
        // Written right away as well, not only when the step is left.
        viewModel.putOptionValue(START, OptionValueAddress(START, address))
    }

    /**
     * The pickup shown at the pin becomes the start, the chosen place (if any) the destination;
     * then the products follow.
     */
    private fun selectDestination(destination: Address?) {
        // Without a pickup no start is written; a null destination, as from the skip button,
        // leaves the destination option untouched before proceeding.
        pickup?.let { viewModel.putOptionValue(START, OptionValueAddress(START, it)) }
        destination?.let { viewModel.putOptionValue(DESTINATION, OptionValueAddress(DESTINATION, it)) }
        orderFragment.proceed()
    }

    /**
     * Rows of the suggested places: a saved place (Bookmark) or a recent one (RecentLocation).
     */
    private class SuggestionAdapter(private val onClick: (Address) -> Unit) :
        RecyclerView.Adapter<SuggestionAdapter.Holder>() {

        /**
         * A mixed list of Bookmark and RecentLocation objects from the bookmark targets.
         */
        private var items: List<Any> = emptyList()

        fun setItems(items: List<Any>) {
            this.items = items
            // The whole list is rebound on every update, with no diffing.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_destination_suggestion, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Items of any other type leave the row unbound.
            val address = when (val item = items[position]) {
                is Bookmark -> item.toOrderAddressFromJava()
                is RecentLocation -> item.asAddress()
                else -> return
            }
            val lines = address.addressLines
            holder.icon.setImageResource(if (items[position] is Bookmark) R.drawable.ic_favorite else R.drawable.ic_destination)
            // The title is the first address line, or the place name when there are no lines; the
            // second line, if any, becomes the subtext.
            holder.text.text = lines.firstOrNull() ?: address.name
            holder.subtext.text = lines.getOrNull(1)
            // The click passes the converted order Address, not the raw list item.
            holder.itemView.setOnClickListener { onClick(address) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.icon)
            val text: TextView = view.findViewById(R.id.text)
            val subtext: TextView = view.findViewById(R.id.subtext)
        }
    }

    private companion object {
        /**
         * Keys of the option values under which the start and destination addresses are put.
         */
        const val START = "A-ADR"
        const val DESTINATION = "Z-ADR"
        /**
         * Tell the two AddressSelectionActivity searches apart when their results return.
         */
        const val REQUEST_PICKUP = 4721
        const val REQUEST_DESTINATION = 4722
    }
}
