/*
 * Resolves the link's route and hands it on: onViewCreated resolves the pickup, then the
 * destination, one after the other, into a pair of Resources, with Empty for a side that has no
 * address. applyRoute selects the pickup in the shared view model and waits for its products;
 * setRoute then writes both addresses as option values and makes the parent OrderFragment proceed.
 * Any error in the chain leads to applyRoute(null, null), which proceeds with no addresses.
 */
package eu.syrelio.features.maps.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionValueAddress
import eu.syrelio.common.validation.InternetConnection
import eu.syrelio.common.validation.retryWhenInternet
import eu.syrelio.features.maps.deeplink.PrefilledLocation
import eu.syrelio.geocoding.ReverseGeocoder
import eu.syrelio.resource.Resource
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

/**
 * The first step of an order from a link (MapsActivity.newIntentWithQuery): pickup and destination
 * of the link become the start and destination of the draft. A position without address is
 * reverse geocoded; a link without pickup takes the user's current address. Then the products
 * follow.
 */
class DeepLinkResolutionFragment : OrderPartFragment() {

    // Written directly by DeepLinkResolutionFragmentInjector.
    lateinit var currentLocationLoader: CurrentLocationLoader
    lateinit var reverseGeocoder: ReverseGeocoder
    lateinit var internetConnection: InternetConnection

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_deep_link_resolution, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val (departure, destination) = viewModel.mapState.routes
        // The current address is asked for only when the link has no pickup at all; a Partial
        // pickup whose lookup fails stays empty.
        val start = resolve(departure).switchIfEmpty(
            if (departure == null) currentAddress() else Maybe.empty()
        )
        // The destination is resolved only once the pickup is settled, so both reach applyRoute
        // together.
        disposables += start.map { Resource.Success(it) as Resource<Address> }
            .toSingle(Resource.Empty())
            .flatMap { pickup ->
                resolve(destination)
                    .map { Pair(pickup, Resource.Success(it) as Resource<Address>) }
                    .toSingle(Pair(pickup, Resource.Empty()))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (pickup, target) -> applyRoute(pickup.data, target.data) }, { applyRoute(null, null) })
    }

    /**
     * A Partial point is looked up again when the connection returns, for at most
     * GEOCODE_TIMEOUT_SECONDS; an error or timeout completes empty, so a failed lookup counts as
     * no address.
     */
    private fun resolve(location: PrefilledLocation?): Maybe<Address> = when (location) {
        is PrefilledLocation.Full -> Maybe.just(location.address)
        is PrefilledLocation.Partial -> reverseGeocoder.geocodeCached(location.point)
            .retryWhenInternet(internetConnection)
            .timeout(GEOCODE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .onErrorComplete()
        null -> Maybe.empty()
    }

    /**
     * Takes the first emission that carries an address; until one comes, the whole chain waits.
     */
    private fun currentAddress(): Maybe<Address> =
        currentLocationLoader.observeUserAddress()
            .filter { it.data != null }
            .map { it.data!! }
            .firstElement()

    /**
     * The link's own parameters go with the products query of its pickup; once those products
     * are there (with their defaults), the link's pickup and destination are set.
     */
    private fun applyRoute(pickup: Address?, target: Address?) {
        // With no pickup no products query is made, so only the destination is set before
        // proceeding.
        if (pickup == null) {
            setRoute(null, target)
            return
        }
        // When draftError is set, its second value goes with the pickup to selectAddressDetails.
        val linkData = viewModel.draftError
        if (linkData != null) {
            viewModel.selectAddressDetails(pickup, linkData.second)
        } else {
            viewModel.selectAddress(pickup)
        }
        // Identity check on the query address: only products loaded for this exact pickup, or an
        // error, let the route be set.
        disposables += viewModel.products
            .filter { it is Resource.Error || (it is Resource.Success && it.data.meta.query.address === pickup) }
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { setRoute(pickup, target) }
    }

    /**
     * Must be hosted in an OrderFragment, since the parent is cast to it.
     */
    private fun setRoute(pickup: Address?, target: Address?) {
        pickup?.let { viewModel.putOptionValue(START, OptionValueAddress(START, it)) }
        target?.let { viewModel.putOptionValue(DESTINATION, OptionValueAddress(DESTINATION, it)) }
        (requireParentFragment() as OrderFragment).proceed()
    }

    private companion object {
        const val START = "A-ADR"
        const val DESTINATION = "Z-ADR"
        const val GEOCODE_TIMEOUT_SECONDS = 10L
    }
}
